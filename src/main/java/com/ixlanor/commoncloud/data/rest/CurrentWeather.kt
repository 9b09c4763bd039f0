/*
 * Serializable current-weather reading that converts its epoch-seconds dt into an Instant and maps
 * its icon to a weather value.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class CurrentWeather(
    val dt: Long,
    val temp: Double,
    val uvi: Double,
    val icon: String,
) {
    val instant: Instant = Instant.fromEpochSeconds(dt)
    val weather = mapIdToWeather(icon)
}
