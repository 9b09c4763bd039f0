package com.ixlanor.secondo.provider.timezone

import android.content.Context
import java.util.TimeZone
import kotlin.math.abs

/** The cities of the phone's time zones: each zone named by the city in its id, with its offset from GMT. */
class TimeZoneProvider private constructor() {
    data class City(val timeZone: TimeZone, val name: String, val gmtRawOffsetString: String)

    fun getCityByTimeZone(timeZone: TimeZone): City {
        val minutes = timeZone.rawOffset / 60_000
        val offset = "GMT%s%02d:%02d".format(if (minutes < 0) "-" else "+", abs(minutes) / 60, abs(minutes) % 60)
        return City(timeZone, timeZone.id.substringAfterLast('/').replace('_', ' '), offset)
    }

    /** A city for each zone named Region/City, by name. */
    val cities: List<City> by lazy {
        TimeZone.getAvailableIDs().filter { '/' in it && !it.startsWith("Etc/") && !it.startsWith("SystemV/") }
            .map { getCityByTimeZone(TimeZone.getTimeZone(it)) }.sortedBy { it.name }
    }

    companion object {
        private val provider by lazy { TimeZoneProvider() }

        @Suppress("UNUSED_PARAMETER")
        fun getProvider(context: Context?): TimeZoneProvider = provider
    }
}
