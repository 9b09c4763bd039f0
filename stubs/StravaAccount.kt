// Stand-in for the Strava account: Strava is an outside server these machines can't reach. It keeps
// whether the app is authorised to upload to Strava; authorising and deauthorising change that, and
// nothing is sent anywhere.
package com.ixlanor.watch.account.strava

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object StravaAccount {
    private val authorized = MutableStateFlow(false)
    val isAuthorized: StateFlow<Boolean> = authorized.asStateFlow()

    fun authorize() {
        authorized.value = true
    }

    /** True when an authorisation was withdrawn. */
    suspend fun deauthorize(): Boolean = authorized.value.also { authorized.value = false }
}
