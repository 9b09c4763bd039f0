package com.ixlanor.secondo.behaviour.time

import android.content.Context
import com.ixlanor.secondo.KronabyApplication

/** The second time's settings, kept across starts: its time zone, the home time zone and whether home time is on. */
object TimeStorage {
    private const val KEY_HOME_ENABLED = "home_enabled"
    private const val KEY_TIME_ZONE = "time_zone"
    private const val KEY_HOME_TIME_ZONE = "home_time_zone"
    private const val KEY_DEVICE_TIME_ZONE = "device_time_zone"

    private fun preferences(context: Context?) = (context ?: KronabyApplication.getContext()).getSharedPreferences("second_time", Context.MODE_PRIVATE)

    fun getHomeTimezoneEnabled(context: Context): Boolean = preferences(context).getBoolean(KEY_HOME_ENABLED, false)

    fun setHomeTimezoneEnabled(context: Context?, enabled: Boolean) = preferences(context).edit().putBoolean(KEY_HOME_ENABLED, enabled).apply()

    /** The id of the picked time zone, the home one when [home]; null until one is picked. */
    fun getTimezoneId(context: Context?, home: Boolean): String? = preferences(context).getString(if (home) KEY_HOME_TIME_ZONE else KEY_TIME_ZONE, null)

    fun setTimezoneId(context: Context?, home: Boolean, id: String) =
        preferences(context).edit().putString(if (home) KEY_HOME_TIME_ZONE else KEY_TIME_ZONE, id).apply()

    fun getDeviceTimezoneId(context: Context?): String? = preferences(context).getString(KEY_DEVICE_TIME_ZONE, null)

    fun setDeviceTimezoneId(context: Context?, id: String) = preferences(context).edit().putString(KEY_DEVICE_TIME_ZONE, id).apply()
}
