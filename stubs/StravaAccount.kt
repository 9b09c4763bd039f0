// Stand-in for the Strava account: Strava is an outside server these machines can't reach. It keeps
// whether the app is authorised to upload to Strava; authorising and deauthorising change that. An
// upload, while authorised, is kept here (the activity's laps) and logged; nothing is sent anywhere.
package com.ixlanor.watch.account.strava

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object StravaAccount {
    private val authorized = MutableStateFlow(false)
    val isAuthorized: StateFlow<Boolean> = authorized.asStateFlow()

    /** The activities uploaded, each as its laps. */
    internal val uploads = mutableListOf<List<Lap>>()

    fun authorize() {
        authorized.value = true
    }

    /** True when an authorisation was withdrawn. */
    suspend fun deauthorize(): Boolean = authorized.value.also { authorized.value = false }

    /** Uploads an activity made of [laps]; false, and nothing kept, when the app is not authorised. */
    internal fun upload(laps: List<Lap>): Boolean {
        if (!authorized.value) return false
        uploads += laps
        Log.i("Strava", "Uploaded an activity of ${laps.size} laps, ${laps.sumOf { it.distanceMeters }} m")
        return true
    }
}
