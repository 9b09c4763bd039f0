/*
 * Lists the weather conditions that mapIdToWeather returns, with Unknown as its fallback.
 */
package com.ixlanor.commoncloud.data.rest

enum class WeatherType {
    Clear_Sky,
    Clear_Sky_Night,
    Few_Clouds,
    Few_Clouds_Night,
    Scattered_Clouds,
    Broken_Clouds,
    Shower_Rain,
    Rain,
    Thunderstorm,
    Snow,
    Mist,
    Unknown,
}
