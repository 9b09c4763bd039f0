/*
 * Suspends on the given state's onDisconnect and returns its Boolean result unchanged.
 */
package com.ixlanor.secondo.screens.settings.health

internal suspend fun disconnectGoogleFit(googleFitUIState: GoogleFitUIState): Boolean {
    return googleFitUIState.onDisconnect()
}
