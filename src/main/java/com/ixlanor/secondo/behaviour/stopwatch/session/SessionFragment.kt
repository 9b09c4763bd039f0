/*
 * Lists the laps of the stopwatch provider's last session under a heading, on a scrollable
 * full-screen surface. Each lap gets one row, with its number on the left and its formatted time
 * on the right.
 */
package com.ixlanor.secondo.behaviour.stopwatch.session

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.stopwatch.DurationFormatter
import com.ixlanor.secondo.provider.stopwatch.StopwatchProvider
import com.ixlanor.secondo.screens.ComposeFragment

/** The laps of the last stopwatch session. */
class SessionFragment : ComposeFragment() {
    override val name: String
        get() = "SessionFragment"

    @Composable
    override fun ComposeContent() {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
            // The scroll wraps the padding, so the 16 dp margin scrolls along with the laps.
            Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                Text(stringResource(R.string.stopwatch_laps), style = MaterialTheme.typography.h5)
                // The laps are read while composing; when there are none, only the heading shows.
                StopwatchProvider.getInstance().laps.forEach { lap ->
                    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                        Text(stringResource(R.string.stopwatch_lap, lap.lap))
                        // The weighted spacer takes the free width and pushes the time to the
                        // row's right end.
                        Spacer(Modifier.weight(1f))
                        // The lap time is widened to Long before it is formatted.
                        Text(DurationFormatter.millisecondsToString(lap.lapTimeInMilliseconds.toLong()))
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(): Fragment = SessionFragment()
    }
}
