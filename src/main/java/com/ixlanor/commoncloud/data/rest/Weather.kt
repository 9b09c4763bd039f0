/*
 * Translates a weather identifier string into a WeatherType value.
 */
package com.ixlanor.commoncloud.data.rest

/**
 * Matching is exact and case-sensitive, so null, unlisted or differently cased ids all fall
 * through to Unknown; for example "clearsky" yields WeatherType.Unknown.
 */
internal fun mapIdToWeather(id: String?): WeatherType =
    when (id) {
        "ClearSkyNight" -> WeatherType.Clear_Sky_Night
        "ClearSky" -> WeatherType.Clear_Sky
        "Mist" -> WeatherType.Mist
        "FewCloudsNight" -> WeatherType.Few_Clouds_Night
        "FewClouds" -> WeatherType.Few_Clouds
        "ScatteredClouds" -> WeatherType.Scattered_Clouds
        "BrokenClouds" -> WeatherType.Broken_Clouds
        "ShowerRain" -> WeatherType.Shower_Rain
        "Rain" -> WeatherType.Rain
        "Thunderstorm" -> WeatherType.Thunderstorm
        "Snow" -> WeatherType.Snow
        else -> WeatherType.Unknown
    }
