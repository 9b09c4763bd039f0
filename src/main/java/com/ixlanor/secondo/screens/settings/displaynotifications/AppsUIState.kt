/*
 * Bundles an all-enabled flag with the full and filtered app lists.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

data class AppsUIState(
    val allEnabled: Boolean = false,
    val apps: List<AppState> = emptyList(),
    val filteredApps: List<AppState> = emptyList()
)
