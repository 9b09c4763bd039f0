package com.ixlanor.watch.location

import kotlinx.serialization.Serializable

/**
 * A GPS fix of the phone: degrees, metres, metres per second. A spot the user saved also has the time it was
 * saved (its id), a name the user gives it and the address found for it.
 */
@Serializable
data class Spot(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double = 0.0,
    val accuracy: Float = 0f,
    val speed: Float? = null,
    val speedAccuracy: Float? = null,
    val timeStamp: Long = 0,
    val name: String? = null,
    val addressLine: String? = null,
) {
    constructor(timeStamp: Long, coordinates: Coordinates = Coordinates(0.0, 0.0), name: String?, addressLine: String?) :
        this(coordinates.latitude, coordinates.longitude, timeStamp = timeStamp, name = name, addressLine = addressLine)

    val coordinates: Coordinates
        get() = Coordinates(latitude, longitude)
}
