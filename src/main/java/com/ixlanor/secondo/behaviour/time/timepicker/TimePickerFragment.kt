/*
 * Lists the time zone provider's cities with their offsets. A tap stores the city's zone id as the
 * second time's zone, or as the home zone when the home argument is set, and goes back. Time reads
 * these ids through TimeStorage, so the pick takes effect there.
 */
package com.ixlanor.secondo.behaviour.time.timepicker

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlanor.secondo.behaviour.time.TimeStorage
import com.ixlanor.secondo.provider.timezone.TimeZoneProvider
import com.ixlanor.secondo.screens.ComposeFragment

/** The list of zones to pick the second time's zone from, or the home zone's: a tap keeps it and goes back. */
class TimePickerFragment : ComposeFragment() {
    override val name: String
        get() = "TimePickerFragment"

    @Composable
    override fun ComposeContent() {
        // Read from the arguments that newInstance sets; requireArguments throws when there are
        // none.
        val home = requireArguments().getBoolean(KEY_HOME)
        Surface(color = MaterialTheme.colors.background) {
            LazyColumn {
                items(TimeZoneProvider.getProvider(context).cities) { city ->
                    Row(
                        Modifier.fillMaxWidth().clickable {
                            // context is the fragment's and may be null, in which case TimeStorage
                            // uses the application context. The id is written with apply, so the
                            // disk write happens in the background.
                            TimeStorage.setTimezoneId(context, home, city.timeZone.id)
                            mainController.goBack()
                        }.padding(horizontal = 32.dp, vertical = 12.dp),
                    ) {
                        // The name takes the free width, so the offset sits at the row's end.
                        Text(city.name, Modifier.weight(1f))
                        Text(city.gmtRawOffsetString)
                    }
                }
            }
        }
    }

    companion object {
        private const val KEY_HOME = "home"

        fun newInstance(isHomeTimeZone: Boolean) = TimePickerFragment().apply {
            arguments = Bundle().apply { putBoolean(KEY_HOME, isHomeTimeZone) }
        }
    }
}
