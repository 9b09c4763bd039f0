/*
 * Keeps the current watch in fast mode while at least one caller holds an open handler.
 * requestFastMode and handler close change the handler list, and together with isEnabled, the
 * watch's fast-mode support and its state they feed refreshFastModeIfNeeded. That method starts or
 * cancels one shared refresh job, which rewrites the flag on a timer and writes it off once it
 * ends. A flow watcher re-runs the check whenever a new watch appears and becomes ready.
 */
package com.ixlanor.watch.provider

import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Watch
import java.io.Closeable
import java.lang.ref.WeakReference
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformLatest

internal class FastModeProvider(private val watchFlow: StateFlow<Watch>) {

    private val scope = ServiceLocator.scope

    /**
     * Weak references, so a handler dropped without close is not kept alive;
     * refreshFastModeIfNeeded prunes cleared entries.
     */
    private val handlers = mutableListOf<WeakReference<FastModeHandler>>()
    private val tag = "FastModeProvider"

    init {
        scope.launch {
            // transformLatest drops the previous watch's combined flow when a new watch is
            // emitted.
            watchFlow.transformLatest { watch ->
                refreshJob?.cancel()
                // Yields true only when the state allows fast mode and the "map_cmd" definition is
                // non-null; the filter below passes only true, which triggers a refresh check.
                combine(watch.state, watch.commandCenter.observeDefinition("map_cmd")) { state, map ->
                    state.isReadyForFastMode() && map != null
                }.let { emitAll(it) }
            }.filter { it }
                .collect {
                    refreshFastModeIfNeeded()
                }
        }
    }

    var isEnabled: Boolean = true
        set(value) {
            field = value
            // Turning this off cancels the job, so fast mode is written off; turning it on
            // restarts the job if handlers remain.
            refreshFastModeIfNeeded()
        }

    class FastModeHandler(private val provider: FastModeProvider) : Closeable {
        override fun close() = provider.removeHandler(this)
    }

    private fun removeHandler(handler: FastModeHandler) {
        // FastModeHandler does not override equals, so this matches only this exact instance.
        val removed = handlers.removeAll { it.get() == handler }
        if (removed) debug(tag) { "Removed handler. Remaining: ${handlers.size}" }
        refreshFastModeIfNeeded()
    }

    /**
     * Example: two callers request and one closes, so one handler remains and refreshing
     * continues; when the second closes, the list is empty, the job is cancelled and OFF is
     * written.
     */
    fun requestFastMode(): FastModeHandler {
        val handler = FastModeHandler(this)
        handlers.add(WeakReference(handler))

        debug(tag) { "Added handler. Handlers: ${handlers.size}" }
        refreshFastModeIfNeeded()

        return handler
    }

    private var refreshJob: Job? = null
    private val refreshIntervalOnSuccess: Duration = 10.toDuration(DurationUnit.SECONDS)
    private val refreshIntervalOnFailure: Duration = 5.toDuration(DurationUnit.SECONDS)
    /**
     * Checks run in order: live handlers, isEnabled, watch support, then watch state. Any failure
     * cancels the job, and its completion handler switches fast mode off.
     */
    private fun refreshFastModeIfNeeded() {
        if (handlers.removeAll { it.get() == null }) {
            verbose(tag) { "Removed dead handler references. Remaining: ${handlers.size}" }
        }
        if (handlers.isEmpty()) {
            refreshJob?.cancel()
            return
        }

        if (!isEnabled) {
            verbose(tag) { "Fastmode is unavailable (disabled)" }
            refreshJob?.cancel()
            return
        }

        val watch = watchFlow.value

        if (!watch.commandCenter.hasFastMode()) {
            verbose(tag) { "No detected support for fastmode" }
            refreshJob?.cancel()
            return
        }
        val state = watch.state.value
        if (!state.isReadyForFastMode()) {
            verbose(tag) { "Fastmode not available during watch state $state" }
            refreshJob?.cancel()
            return
        }

        // Only one refresh job runs at a time; calls made while it is active do nothing.
        if (refreshJob?.isActive == true) return
        refreshJob = watch.scope.launch {
            while (isActive) {
                val io = watch.io
                if (io != null) {
                    try {
                        io.writeFastMode(true)
                        debug(tag) { "fastmode -> ON" }
                        ServiceLocator.analytics.appEvents.sendAction("fast_mode_refreshed")
                        // The next write comes 10 seconds after a success, or 5 seconds after a
                        // failure or missing io.
                        delay(refreshIntervalOnSuccess)
                    } catch (e: Exception) {
                        debug(tag) { "Failed to write fastmode, failing io" }
                        delay(refreshIntervalOnFailure)
                    }
                } else {
                    debug(tag) { "Failed to write fastmode, missing io" }
                    delay(refreshIntervalOnFailure)
                }
                // If a condition no longer holds, this call cancels this very job, so the loop
                // exits at the next isActive check.
                refreshFastModeIfNeeded()
            }
        }.apply {
            // Runs on any completion, including cancellation, and launches a separate coroutine
            // that writes fast mode off; a failure there is only logged.
            invokeOnCompletion {
                watch.scope.launch {
                    try {
                        watch.io?.writeFastMode(false)
                        debug(tag) { "fastmode -> OFF" }
                    } catch (e: Exception) {
                        debug(tag) { "Failed to write fastmode, failing io" }
                    }
                }
            }
        }
    }
}

/**
 * Every listed state except Disconnected allows fast mode.
 */
private fun Watch.WatchState.isReadyForFastMode(): Boolean {
    return when (this) {
        Watch.WatchState.Ready,
        Watch.WatchState.Initializing,
        Watch.WatchState.Preparing,
        Watch.WatchState.UpdateRequired,
        Watch.WatchState.Syncing -> true
        Watch.WatchState.Disconnected -> false
    }
}
