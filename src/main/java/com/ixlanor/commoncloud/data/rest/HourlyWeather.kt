/*
 * Decodes one hourly forecast entry, deriving an Instant from epoch seconds and a weather type via
 * mapIdToWeather.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class HourlyWeather(
    val dt: Long,
    val temp: Double,
    val uvi: Double,
    val icon: String,
) {
    val instant: Instant = Instant.fromEpochSeconds(dt)
    val weather: WeatherType = mapIdToWeather(icon)
}
