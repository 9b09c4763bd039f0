/*
 * Pairs a sync state with an optional error message, null by default.
 */
package com.ixlanor.watch.fitness

data class SyncResult(val state: SyncState, val error: String? = null)

enum class SyncState { Syncing, Done, Failed }
