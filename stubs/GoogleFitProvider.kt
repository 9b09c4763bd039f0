// Stand-in for Google Fit: it needs Google Play services and a Google account, which these machines
// lack. It keeps whether the app is connected to Google Fit; connecting and disconnecting change that,
// and nothing is sent anywhere.
package com.ixlanor.secondo.provider.googlefit

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object GoogleFitProvider {
    private val connected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = connected.asStateFlow()

    fun connect() {
        connected.value = true
    }

    /** True when a connection was ended. */
    suspend fun disconnect(): Boolean = connected.value.also { connected.value = false }
}
