package com.ixlanor.watch.provider

import com.ixlanor.watch.Watch

/**
 * Only Disconnected blocks fast mode; the exhaustive when forces any new state to be classified.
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
