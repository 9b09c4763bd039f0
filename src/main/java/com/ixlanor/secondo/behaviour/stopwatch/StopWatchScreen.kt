/*
 * Draws the stopwatch behaviour page with Jetpack Compose. StopWatchScreen reads the latest
 * total-time string from a StateFlow and resolves the plugin's name and icon. It passes these as
 * plain values to StopWatchContainer, which lays out a scrolling column with a header and a
 * description. When the stopwatch is not running, the column also shows the last recorded time and
 * a tutorial area. That area holds two Lottie animations and a card of Morse rows describing the
 * crown and the pushers.
 */
package com.ixlanor.secondo.behaviour.stopwatch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.LottieAnimationData
import com.ixlanor.secondo.widget.QuickActionHybridContainer
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTitle
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun StopWatchContainer(isRunning: Boolean, title: String, iconResourceId: Int, slot: Slot, sessionClick: () -> Unit, totalTime: String) {
    // The whole column scrolls, so the tutorial content below the description can be taller than
    // the screen.
    Column(modifier = Modifier.fillMaxSize().fadingEdgeTop().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(20.dp))
        HeaderWithIcon(painterResource(iconResourceId), title)
        Spacer(Modifier.height(32.dp))
        Text(stringResource(R.string.stopwatch_description), modifier = Modifier.padding(horizontal = 32.dp), color = MaterialTheme.colors.onBackground, style = MaterialTheme.typography.body1)
        Spacer(Modifier.height(32.dp))
        // The last session and the tutorials are only shown while the stopwatch isn't running
        if (!isRunning) {
            Text(stringResource(R.string.last_recorded_time), modifier = Modifier.padding(horizontal = 32.dp).fillMaxWidth(), style = MaterialTheme.typography.h5)
            // The whole row forwards taps to sessionClick, so a tap anywhere on the time or the
            // chevron opens the session.
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).noRippleClickable { sessionClick() }, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(totalTime, modifier = Modifier.alpha(0.7f), style = MaterialTheme.typography.body1)
                // The weighted spacer takes all remaining width, which pins the time to the start
                // and the chevron to the end edge.
                Spacer(Modifier.weight(1f))
                Icon(painterResource(R.drawable.ic_chevron_right), null, tint = MaterialTheme.colors.primary)
            }
            // The list is rebuilt on every recomposition, with titles resolved from string
            // resources. The trailing lambda supplies the Morse card shown with the two
            // animations.
            QuickActionHybridContainer(
                mutableListOf(
                    LottieAnimationData(LottieFile.DvStopwatch1.path, stringResource(R.string.stopwatch_animation_title_using_stopwatch)),
                    LottieAnimationData(LottieFile.DvStopwatch2.path, stringResource(R.string.stopwatch_animation_title_using_laps)),
                ),
            ) {
                StopWatchMorseContainer(slot)
            }
        }
    }
}

@Composable
private fun StopWatchMorseBody(slot: Slot) {
    // Only the header and the first row receive slot, while the pusher rows call MorseRow without
    // it. The third argument is true only on the lap row, which is the last entry.
    Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        MorseHeader(false, slot, stringResource(R.string.crown_bold))
        MorseRow(stringResource(R.string.switch_to_stopwatch), ".", false, slot)
        MorseTitle(stringResource(R.string.top_pusher))
        MorseRow(stringResource(R.string.stopwatch_press_top_action_start_stop), ".", false)
        MorseTitle(stringResource(R.string.bottom_pusher))
        MorseRow(stringResource(R.string.stopwatch_press_bottom_action_reset), ".", false)
        MorseRow(stringResource(R.string.stopwatch_press_bottom_action_lap), ".", true)
    }
}

@Composable
private fun StopWatchMorseContainer(slot: Slot) {
    BackgroundCardNinePatchBox(modifier = Modifier.padding(8.dp), drawableRes = R.drawable.graph_background) {
        StopWatchMorseBody(slot)
    }
    MorseTutorial()
}

@Composable
fun StopWatchScreen(isRunning: Boolean, behaviourPlugin: BehaviourPlugin<Behaviour>, slot: Slot, sessionClick: () -> Unit, totalTime: MutableStateFlow<String>) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Each new
    // string recomposes the screen with the updated time.
    val state by totalTime.collectAsStateWithLifecycle()
    StopWatchContainer(isRunning, stringResource(behaviourPlugin.nameId), behaviourPlugin.iconResourceId, slot, sessionClick, state)
}

@Preview
@Composable
private fun StopWatchScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        StopWatchContainer(true, "StopWatch", R.drawable.ic_behaviour_stopwatch, Slot.BottomPusher, {}, "00:09.54")
    }
}
