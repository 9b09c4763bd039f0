package com.ixlanor.watch.fitness

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** A point of a workout's GPS track: when it was taken, and where, in degrees. */
data class LocationEntry(val timestamp: Long, val latitude: Double, val longitude: Double) {
    /** The metres to [other] along the Earth's surface. */
    fun distanceTo(other: LocationEntry): Double {
        val a = sin(Math.toRadians(other.latitude - latitude) / 2).pow(2) +
            cos(Math.toRadians(latitude)) * cos(Math.toRadians(other.latitude)) * sin(Math.toRadians(other.longitude - longitude) / 2).pow(2)
        return 2 * 6_371_000.0 * asin(sqrt(a))
    }
}
