/*
 * Latitude and longitude pair, both in degrees.
 */
package com.ixlanor.watch.account.strava

internal data class Position(
    val latitudeDegrees: Double,
    val longitudeDegrees: Double,
)
