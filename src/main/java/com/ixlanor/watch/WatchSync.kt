/*
 * Runs one sync pass for a Watch: it checks the current state, switches to Syncing unless
 * connecting, writes the time, then calls doSync, doCommonSync and doPostSync in that order.
 * Afterwards it sets Ready and records sync done only if the state is still as expected; errors
 * inside the pass are logged, the state is forced to Ready and false is returned.
 */
package com.ixlanor.watch

import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.watch.Watch.WatchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * Syncs time, debug settings and watch data.
 * Returns true when the sync ran to the end, false when there is no IO or the sync failed.
 */
internal suspend fun Watch.syncBody(scope: CoroutineScope, connecting: Boolean): Boolean {
    // These error calls run before the try, so their IllegalStateException reaches the caller
    // instead of yielding false.
    when (val state = _state.value) {
        WatchState.Preparing -> {
            // Initial connection
            if (connecting) {
                scope.verbose(tag) { "Sync while connecting" }
            } else {
                error("Watch in state $state. No Sync done")
            }
        }
        WatchState.UpdateRequired, WatchState.Disconnected, WatchState.Syncing, WatchState.Initializing -> {
            error("Watch in state $state. No Sync done")
        }
        else -> scope.verbose(tag) { "Watch in state $state. Sync. Init sync: $connecting" }
    }

    return try {
        // With no IO it returns false before any state change.
        val io = this.io ?: return false

        if (!connecting) {
            _state.value = WatchState.Syncing
        }

        // Synchronize time
        val now = Clock.System.now()
        val lastSyncTime = Instant.fromEpochMilliseconds(deviceDataSync.lastSyncTime)
        syncTime(io, now, deviceDataSync.forceTimeWrite || connecting)

        // For example, with a one-hour interval and a last sync 90 minutes ago, all device
        // settings are marked dirty.
        if (now - lastSyncTime >= refreshAllSettingsInterval) {
            scope.debug(tag) { "Marking device settings as dirty. Too long since last sync." }
            deviceDataSync.setDirty()
        }

        deviceDataSync.setSyncPending()

        scope.debug(tag) { "Starting watch sync" }
        configureDebugSettings()

        doSync(connecting)
        doCommonSync()

        doPostSync()

        // In case the sync happened due to reconnection we should ignore the case where state is Preparing
        val state = _state.value
        // During connection the state stays Preparing, so Preparing counts as success only when
        // connecting.
        if (state != WatchState.Syncing &&
            (!connecting || state != WatchState.Preparing)
        ) {
            scope.warn(tag) { "Sync done, but watch is in state $state" }
        } else {
            _state.value = WatchState.Ready
        }

        if (_state.value == WatchState.Ready) {
            scope.debug(tag) { "Set sync done" }
            deviceDataSync.setSyncDone()
        }

        true
    } catch (@Suppress("SwallowedException") e: Exception) {
        scope.warn(tag, throwable = e) { "Error in watch sync." }
        // Any failure forces Ready, even if the state was Preparing.
        _state.value = WatchState.Ready
        false
    }
}
