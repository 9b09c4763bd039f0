/*
 * Reacts to a watch's connection state and keeps the fitness provider in step with it. On
 * Disconnected it relaunches the provider's workout-location cancel job and publishes the latest
 * synced timestamp from the database into `lastSyncedStateFlow`. On Ready it pushes data to a
 * display watch, loads its session data, waits for a sync to finish and then processes sessions; a
 * watch without a display only has its steps fetched. Both branches share the provider's job
 * fields and that flow.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.Watch
import com.ixlanor.watch.fitness.sync.WatchFitnessSyncIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

internal class SetWatchCoroutine(
    private val watch: Watch,
    private val provider: WatchFitnessProvider,
) {
    suspend fun run(scope: CoroutineScope) {
        // Only Ready and Disconnected pass the filter, so the sequence Ready, Connecting, Ready
        // reaches `distinctUntilChanged` as Ready, Ready, and the second one is dropped. `collect`
        // keeps `run` suspended until the state flow ends.
        watch.state.filter { it == Watch.WatchState.Ready || it == Watch.WatchState.Disconnected }.distinctUntilChanged().collect {
            scope.debug(provider.tag) { "Received state: $it" }
            when (it) {
                Watch.WatchState.Disconnected -> {
                    provider.workoutLocationCancelJob?.cancel()
                    // The previous job is cancelled first so at most one cancel block is pending,
                    // and it is launched in `scope` so it runs apart from this collector.
                    provider.workoutLocationCancelJob = scope.launch { provider.workoutLocationCancelBlock() }

                    val lastSynced = provider.db.getLatestTimestamp(watch.historyDeviceId).executeAsOneOrNull()
                    scope.debug(provider.tag) { "watch disconnected. lastSyncedStateFlow=$lastSynced from DB" }
                    // The value is null when the database holds no timestamp for this device.
                    provider.lastSyncedStateFlow.value = lastSynced
                }
                Watch.WatchState.Ready -> {
                    try {
                        if (watch is DisplayWatch) {
                            val fitnessSync = watch.fitnessSync

                            if (fitnessSync != null) {
                                // Live heart rate is rewritten only when the provider's live job
                                // is still active.
                                if (provider.heartrateLiveJob?.isActive == true) fitnessSync.writeHeartRateLive(true) // Restart it if it is running

                                fitnessSync.writeDailyFitnessData(watch.storage)

                                // A reconnect stops the cancel block started on disconnect if it
                                // has not finished.
                                provider.workoutLocationCancelJob?.cancel()

                                with(provider) { sessionProvider.internal() }.setSessionData(fitnessSync.readSessionData())
                                // The sync must complete before `processSessions` reads its
                                // results.
                                provider.syncFitness().suspendUntilDone()
                                provider.processSessions()
                            } else {
                                scope.debug(provider.tag) { "watch.fitnessSync is null" }
                            }
                        } else {
                            // A watch without a display counts only steps, a total per day.
                            provider.stepFetcher.fetch(WatchFitnessSyncIO(watch, provider.db))
                        }
                    } catch (e: Exception) {
                        // The exception is logged and swallowed, so collection continues and the
                        // flow below is still cleared.
                        scope.warn(provider.tag, throwable = e) { "Exception in handling watch connect" }
                    }
                    scope.debug(provider.tag) { "watch ready. lastSyncedStateFlow set to `null` " }
                    provider.lastSyncedStateFlow.value = null
                }
                else -> { } // ignore
            }
        }
    }
}
