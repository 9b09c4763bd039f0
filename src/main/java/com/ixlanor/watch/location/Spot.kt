package com.ixlanor.watch.location

/** A GPS fix of the phone: degrees, metres, metres per second. */
data class Spot(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val accuracy: Float,
    val speed: Float?,
    val speedAccuracy: Float?,
)
