/*
 * Shows the current weather as a scrollable screen. WeatherScreen collects the weather state from
 * the view model and picks a Celsius or Fahrenheit icon, which it passes up through onIconChange.
 * It also maps the weather type to a drawable with getWeatherIcon. It then hands the temperature
 * text and icon to WeatherContainer, which only lays them out. The preview feeds WeatherContainer
 * fixed values, so it needs no view model.
 */
package com.ixlanor.secondo.behaviour.weather

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixlanor.commoncloud.data.rest.WeatherType
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.theme.BigText
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.behaviour.temperature.WeatherViewModel

/**
 * Shows the current temperature and weather icon.
 *
 * @param weatherViewModel: The view model that contain the weather data
 * @param onIconChange: A hook for the provider to know if the temp is in Celsius or Fahrenheit
 */
@Composable
fun WeatherScreen(weatherViewModel: WeatherViewModel, onIconChange: (Int) -> Unit) {
    // The state starts as null until the flow emits, and collection pauses while the lifecycle is
    // below its started state. While it is null, both temp and icon are null and the row stays
    // empty.
    val weather by weatherViewModel.weatherFlowApp.collectAsStateWithLifecycle(null)

    // A null weather or a non-true isCelsius both give the Fahrenheit icon, so Fahrenheit is
    // reported before any data arrives.
    val iconRes = if (weather?.isCelsius == true) R.drawable.ic_celsius else R.drawable.ic_fahrenheit
    // Keyed on iconRes, so the callback runs on first composition and again only when the unit
    // changes, not on every recomposition.
    LaunchedEffect(iconRes) { onIconChange(iconRes) }

    WeatherContainer(
        temp = weather?.temp,
        icon = weather?.weather.getWeatherIcon(),
    )
}

@Composable
fun WeatherContainer(temp: String?, icon: Int?) {
    // The scroll state is remembered, so the scroll position survives recomposition when new
    // weather values arrive.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
    ) {
        Spacer(Modifier.height(20.dp))
        HeaderWithIcon(painterResource(R.drawable.ic_weather), stringResource(R.string.weather))

        Spacer(Modifier.height(32.dp))
        val description = stringResource(R.string.weather_app_description)
        Text(
            text = description,
            modifier = Modifier.padding(horizontal = 32.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1,
        )

        Spacer(Modifier.height(48.dp))

        Row(
            modifier = Modifier.padding(vertical = 24.dp, horizontal = 32.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each part of the row is drawn only when its value is non-null. The spacer belongs to
            // the icon branch, so a temperature without an icon leaves no trailing gap.
            temp?.let { BigText(text = it, color = MaterialTheme.colors.onBackground) }
            icon?.let {
                Spacer(Modifier.width(4.dp))
                Image(painterResource(it), null, Modifier.size(32.dp))
            }
        }
    }
}

@Composable
private fun WeatherScreenPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        WeatherContainer("19", R.drawable.ic_snow)
    }
}

/**
 * The receiver is nullable so the call works directly on weather?.weather. A null receiver, or any
 * type not listed, gives null and no image is drawn.
 */
private fun WeatherType?.getWeatherIcon(): Int? {
    return when (this) {
        WeatherType.Clear_Sky -> R.drawable.ic_clear_sky
        WeatherType.Clear_Sky_Night -> R.drawable.ic_clear_sky_night
        WeatherType.Few_Clouds -> R.drawable.ic_few_clouds
        WeatherType.Few_Clouds_Night -> R.drawable.ic_few_clouds_night
        WeatherType.Scattered_Clouds -> R.drawable.ic_scattered_clouds
        WeatherType.Broken_Clouds -> R.drawable.ic_broken_clouds
        WeatherType.Shower_Rain -> R.drawable.ic_shower_rain
        WeatherType.Rain -> R.drawable.ic_rain
        WeatherType.Thunderstorm -> R.drawable.ic_thunderstorm
        WeatherType.Snow -> R.drawable.ic_snow
        WeatherType.Mist -> R.drawable.ic_mist
        else -> null
    }
}
