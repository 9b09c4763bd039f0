/*
 * Wraps the current weather reading under a field named current.
 */
package com.ixlanor.commoncloud.data.rest

import kotlinx.serialization.Serializable

@Serializable
data class CurrentTemperatureResponse(
    val current: CurrentWeather,
)
