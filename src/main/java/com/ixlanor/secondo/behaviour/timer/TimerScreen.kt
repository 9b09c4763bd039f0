/*
 * Lays out the timer behaviour screen as one vertically scrolling column: an icon header, a
 * description text and, only when there is no quick action, a set of animations with a
 * Morse-pattern card. TimerScreen decides which parts appear. TimerMorseContainer wraps
 * TimerMorseBody in a nine-patch background card and adds the tutorial after it. The
 * hasIncreaseDecreaseTimer flag runs through every layer: it adds a second animation and the top
 * and bottom pusher sections. It also decides which row carries isFestina = true.
 */
package com.ixlanor.secondo.behaviour.timer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.LottieAnimationData
import com.ixlanor.secondo.widget.QuickActionHybridContainer
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTitle
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.Slot

/**
 * The crown rows are always listed; the pusher sections follow only when the watch supports
 * increasing and decreasing the timer.
 */
@Composable
private fun TimerMorseBody(hasIncreaseDecreaseTimer: Boolean, slot: Slot) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(isFestina = false, slot, singlePressLabel = stringResource(R.string.crown_bold))
        MorseRow(title = stringResource(R.string.switch_to_timer), pattern = ".", isFestina = false, hardwareSlot = slot)
        MorseRow(title = stringResource(R.string.increase_time), pattern = "-")
        // isFestina is true here only when no pusher rows follow; otherwise the flag moves to the
        // last decrease row, so it always sits on whichever row ends the column.
        MorseRow(title = stringResource(R.string.timer_reset), pattern = "..", isFestina = !hasIncreaseDecreaseTimer)
        if (hasIncreaseDecreaseTimer) {
            MorseTitle(title = stringResource(R.string.top_pusher))
            MorseRow(title = stringResource(R.string.timer_increase_small), pattern = ".")
            MorseRow(title = stringResource(R.string.timer_increase_large), pattern = "..")
            MorseTitle(title = stringResource(R.string.bottom_pusher))
            MorseRow(title = stringResource(R.string.timer_decrease_small), pattern = ".")
            MorseRow(title = stringResource(R.string.timer_decrease_large), pattern = "..", isFestina = true)
        }
    }
}

/**
 * MorseTutorial is emitted as a sibling after the card, not inside it, so it gets neither the card
 * background nor its padding.
 */
@Composable
private fun TimerMorseContainer(hasIncreaseDecreaseTimer: Boolean, slot: Slot) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        drawableRes = R.drawable.graph_background,
    ) {
        TimerMorseBody(hasIncreaseDecreaseTimer, slot)
    }
    MorseTutorial()
}

/**
 * hasQuickAction removes the whole lower section; hasIncreaseDecreaseTimer only adds optional
 * entries within it.
 */
@Composable
fun TimerScreen(hasQuickAction: Boolean, hasIncreaseDecreaseTimer: Boolean, slot: Slot) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(20.dp))
        HeaderWithIcon(
            icon = painterResource(id = R.drawable.ic_timer),
            title = stringResource(R.string.timer_title),
        )

        Spacer(Modifier.height(32.dp))
        val title = stringResource(R.string.timer_description)
        val typography = MaterialTheme.typography
        val colors = MaterialTheme.colors
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 32.dp),
            color = colors.onBackground,
            style = typography.body1,
        )

        Spacer(Modifier.height(24.dp))
        // For example, hasQuickAction false with hasIncreaseDecreaseTimer true gives two
        // animations plus the full Morse card, while hasQuickAction true shows only the header and
        // description.
        if (!hasQuickAction) {
            // A mutable list lets the second animation be appended conditionally; it is rebuilt on
            // each composition, so it always matches the current flag.
            val animations = mutableListOf(
                LottieAnimationData(
                    animation = LottieFile.DvTimer1.path,
                    description = stringResource(R.string.timer_animation_title_setting_timer),
                ),
            )
            if (hasIncreaseDecreaseTimer) {
                animations += LottieAnimationData(
                    animation = LottieFile.DvTimer2.path,
                    description = stringResource(R.string.timer_animation_title_adjusting_timer),
                )
            }
            // The Morse card is passed as the container's trailing content, next to the animation
            // list.
            QuickActionHybridContainer(animations) {
                TimerMorseContainer(hasIncreaseDecreaseTimer, slot)
            }
        }
    }
}

/**
 * The arguments turn off the quick action and turn on increase/decrease, so the preview renders
 * every optional part: both animations and both pusher sections.
 */
@Composable
@Preview(showBackground = true)
private fun TimerScreenPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        TimerScreen(false, true, Slot.BottomPusher)
    }
}
