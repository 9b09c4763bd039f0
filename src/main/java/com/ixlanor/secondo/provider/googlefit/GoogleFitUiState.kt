package com.ixlanor.secondo.provider.googlefit

/** Whether the app is connected to Google Fit, and whether a connection change is under way. */
data class GoogleFitUiState(val isConnected: Boolean = false, val isLoading: Boolean = false)
