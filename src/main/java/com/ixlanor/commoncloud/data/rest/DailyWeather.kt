/*
 * Serializable one-day forecast with a TemperatureRange and pop; like CurrentWeather, it turns dt
 * (Unix epoch seconds, so 0 gives 1970-01-01T00:00:00Z) into an Instant and maps icon to weather.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class DailyWeather(
    val dt: Long,
    val temp: TemperatureRange,
    val pop: Double,
    val uvi: Double,
    val icon: String,
) {
    val instant: Instant = Instant.fromEpochSeconds(dt)
    val weather = mapIdToWeather(icon)
}
