package com.ixlanor.watch.behaviour.temperature

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.ixlanor.commoncloud.data.rest.CurrentWeather
import com.ixlanor.commoncloud.data.rest.WeatherParams
import com.ixlanor.commoncloud.data.rest.WeatherType
import com.ixlanor.watch.cloud.CloudProvider
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.FitnessProvider.Profile.TemperatureUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlin.math.roundToInt

/**
 * The weather where the phone is (its last known location), from the cloud, as the app shows it: the temperature
 * in the user's unit, which starts as the profile's.
 */
class WeatherViewModel(private val context: Context, private val cloud: CloudProvider, profile: FitnessProvider.Profile) {
    /** [temp] is null until the weather is loaded. */
    data class AppWeather(val temp: String?, val isCelsius: Boolean, val weather: WeatherType?)

    private val current = MutableStateFlow<CurrentWeather?>(null)
    private val unit = MutableStateFlow(profile.getTemperatureUnit())

    val weatherFlowApp: Flow<AppWeather> = combine(current, unit) { weather, unit ->
        val celsius = unit == TemperatureUnit.Celsius
        // The cloud gives degrees Celsius.
        val temp = weather?.temp?.let { if (celsius) it else it * 9 / 5 + 32 }
        AppWeather(temp?.let { "${it.roundToInt()}°" }, celsius, weather?.weather)
    }

    /** Asks the cloud for the current weather; without a location or an answer, the weather stays as it was. */
    suspend fun loadData() {
        val location = lastLocation() ?: return
        cloud.getCurrentTemperature(WeatherParams(location.latitude, location.longitude)).getOrNull()?.let { current.value = it.current }
    }

    /** Switches between Celsius and Fahrenheit; [onChanged] gets the new unit. */
    fun changeMeasurement(onChanged: (TemperatureUnit) -> Unit) {
        unit.value = if (unit.value == TemperatureUnit.Celsius) TemperatureUnit.Fahrenheit else TemperatureUnit.Celsius
        onChanged(unit.value)
    }

    @SuppressLint("MissingPermission")
    private fun lastLocation() = runCatching {
        context.getSystemService(LocationManager::class.java).getLastKnownLocation(LocationManager.GPS_PROVIDER)
    }.getOrNull()
}
