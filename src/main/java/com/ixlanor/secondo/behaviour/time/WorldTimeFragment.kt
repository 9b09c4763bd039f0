/*
 * Shows world time: the picked city with its time and offset, above the phone's own city, then
 * every city from the time zone provider to pick from. The picked zone lives in WorldTime's
 * timeZone, and zone is a Compose copy of it that startRefreshing fills. A pick therefore writes
 * WorldTime first and then refreshes the copy to redraw. TimeContainer only lays out what it is
 * given and reports taps.
 */
package com.ixlanor.secondo.behaviour.time

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.timezone.TimeZoneProvider
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.behaviour.worldtime.WorldTime
import java.util.TimeZone

/** The world time page: the picked city's time over the phone's; a city from the list becomes the picked one. */
class WorldTimeFragment : BaseDetailsFragment() {
    /**
     * Compose state, so assigning it recomposes the page; it holds the phone's zone until
     * startRefreshing runs.
     */
    private var zone by mutableStateOf(TimeZone.getDefault())

    override fun startRefreshing() {
        // The cast throws if the plugin's behaviour is not a WorldTime.
        zone = (behaviourPlugin.behaviour as WorldTime).timeZone
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                val provider = TimeZoneProvider.getProvider(context)
                // Both cities are looked up by zone: the top one from the picked zone, the bottom
                // one from the phone's.
                val top = provider.getCityByTimeZone(zone)
                val bottom = provider.getCityByTimeZone(TimeZone.getDefault())
                // The time uses the phone's time format in the picked zone. It is taken when the
                // content composes, so it changes when zone does.
                val time = DateFormat.getTimeFormat(context).apply { timeZone = zone }.format(java.util.Date())
                // listItems is empty, so the list holds only the provider's city names.
                // tapToCopyOnCity is false, which turns off taps on both city rows and leaves
                // their handlers empty. A picked name maps to the first city with that name, which
                // always exists because the names come from the same list.
                TimeContainer(
                    suggestions = provider.cities.map { it.name },
                    listItems = listOf(),
                    topCityName = getString(R.string.time_zone_displayed, top.name, time),
                    topCityShortName = top.name,
                    topCityTimeFormatted = top.gmtRawOffsetString,
                    bottomCityName = bottom.name,
                    bottomCityTimeFormatted = bottom.gmtRawOffsetString,
                    tapToCopyOnCity = false,
                    onTapTopCity = {},
                    onTapBottomCity = {},
                    onSuggestionClicked = { name ->
                        (behaviourPlugin.behaviour as WorldTime).timeZone = provider.cities.first { it.name == name }.timeZone
                        startRefreshing()
                    },
                )
            }
        }
    }

    init {
        // The argument is set at construction, so every instance has its TYPE argument; no slot is
        // stored.
        arguments = Bundle().apply { putString(TYPE, "world_time") }
    }
}

/** The world time's cities: the picked one and the phone's, then the cities to pick from. */
@Composable
fun TimeContainer(
    suggestions: List<String>,
    listItems: List<String>,
    topCityName: String,
    topCityShortName: String,
    topCityTimeFormatted: String,
    bottomCityName: String,
    bottomCityTimeFormatted: String,
    tapToCopyOnCity: Boolean,
    onTapTopCity: () -> Unit,
    onTapBottomCity: () -> Unit,
    onSuggestionClicked: (String) -> Unit,
) {
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 32.dp, vertical = 20.dp)) {
        item {
            Text(topCityName, style = MaterialTheme.typography.h5)
            // The city rows are clickable only when tapToCopyOnCity is true.
            Text("$topCityShortName  $topCityTimeFormatted", Modifier.clickable(enabled = tapToCopyOnCity, onClick = onTapTopCity).padding(vertical = 8.dp))
            Text("$bottomCityName  $bottomCityTimeFormatted", Modifier.clickable(enabled = tapToCopyOnCity, onClick = onTapBottomCity).padding(vertical = 8.dp))
            Divider()
        }
        // listItems come before suggestions, and a tap on any entry of either reports its text
        // through onSuggestionClicked.
        items(listItems + suggestions) { city ->
            Text(city, Modifier.clickable { onSuggestionClicked(city) }.padding(vertical = 8.dp))
        }
    }
}
