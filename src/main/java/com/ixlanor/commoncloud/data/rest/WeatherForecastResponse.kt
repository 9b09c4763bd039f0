/*
 * Serializable forecast payload holding current conditions plus daily and hourly lists.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.serialization.Serializable

@Serializable
data class WeatherForecastResponse(
    val current: CurrentWeather,
    val daily: List<DailyWeather>,
    val hourly: List<HourlyWeather>
)
