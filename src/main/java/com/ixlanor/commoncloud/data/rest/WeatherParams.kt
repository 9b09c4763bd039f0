/*
 * Carries coordinates and turns them into query parameters through
 * AwsApi.QueryParameterConvertible.
 */
package com.ixlanor.commoncloud.data.rest

import com.ixlanor.commoncloud.AwsApi
import kotlinx.serialization.Serializable

@Serializable
data class WeatherParams(
    val latitude: Double,
    val longitude: Double,
) : AwsApi.QueryParameterConvertible {

    /**
     * Keys are "lat" and "lon", and values come from Double.toString, so 51.5 becomes "51.5".
     */
    override fun toQueryParameters(): Map<String, String> =
        mapOf(
            "lat" to latitude.toString(),
            "lon" to longitude.toString(),
        )
}
