/*
 * Builds the daily-steps screen in Compose from a slot, a watch and a behaviour. StepsScreen turns
 * these into a list of slot scales, a button label and at most one watch-face page, and passes
 * them down to StepsContainer for layout. StepsContainer stacks a header, a description, the
 * activation button, the steps text and a WatchPager. The pager's shared content is the Morse card
 * from StepsMorseContainer and StepsMorseBody. The same slot-scale list drives both the pager
 * pages and the Morse rows, and the only state held is the column's scroll position.
 */
package com.ixlanor.secondo.behaviour.steps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.watch.WatchPager
import com.ixlanor.secondo.screens.details.watch.WatchScreen
import com.ixlanor.secondo.screens.details.watch.watchRotation
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTitle
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.Slot
import com.ixlanor.watch.SlotScalesHelper
import com.ixlanor.watch.SlotScalesHelper.SlotScale
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.WatchFaceBehavior
import com.ixlanor.watch.device.Scale

/**
 * Uses sample strings and empty lists, so the pager gets no pages and the Morse body draws only
 * its header.
 */
@Composable
private fun StepsContainerPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        StepsContainer(
            stepsPercentage = "5500",
            activityButtonText = "TRAVEL ACTIVITY",
            slotCapabilities = emptyList(),
            onActivateClick = {},
            pages = emptyList(),
        )
    }
}

/**
 * Stateless layout: every value comes from parameters, and stepsPercentage is shown exactly as
 * passed, with no formatting.
 */
@Composable
private fun StepsContainer(
    stepsPercentage: String,
    activityButtonText: String,
    slotCapabilities: List<SlotScale>,
    onActivateClick: () -> Unit,
    pages: List<@Composable (() -> Unit)>,
) {
    // The column fills the screen, scrolls vertically and fades its top edge; the spacers set
    // fixed vertical gaps between sections.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(20.dp))

        HeaderWithIcon(
            icon = painterResource(R.drawable.ic_daily_hundred),
            title = stringResource(R.string.daily_hundred),
        )

        Spacer(Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.activity_description),
            modifier = Modifier.padding(horizontal = 32.dp),
            style = MaterialTheme.typography.body1,
        )

        Spacer(Modifier.height(48.dp))

        ButtonOutlined(onClick = onActivateClick) {
            CapsText(text = activityButtonText)
        }

        Spacer(Modifier.height(16.dp))

        Text(
            text = stringResource(id = R.string.activity_description_small_not_activated),
            style = MaterialTheme.typography.caption,
        )

        Spacer(Modifier.height(72.dp))

        Text(
            text = stepsPercentage,
            style = MaterialTheme.typography.h3,
        )

        // The pages become the pager's screens, while the Morse card built from the unchanged
        // slotCapabilities is passed once as shared content.
        WatchPager(
            watchScreens = pages,
            content = { StepsMorseContainer(slotCapabilities = slotCapabilities) },
        )
    }
}

/**
 * Resolves the watch data into plain values and lambdas so that StepsContainer stays free of
 * providers.
 */
@Composable
internal fun StepsScreen(
    slot: Slot,
    watch: WatchProvider,
    behaviourType: String,
    behaviour: Behaviour,
    stepsPercentage: String,
    onActivateClick: () -> Unit,
) {
    // Recomputed on every recomposition, because the result is not wrapped in remember.
    val slotCapabilities = SlotScalesHelper.getSlotScales(
        watch.capabilities,
        behaviour,
        slot,
    )

    // The behaviour registered under behaviourType must be a WatchFaceBehavior, otherwise the as
    // cast throws ClassCastException.
    val watchBehaviour = ProviderFactory.watch.behaviours.getBehaviour(behaviourType) as WatchFaceBehavior

    // The button label depends on the onboarding flag: open_activity once onboarding is completed,
    // activity_activate before that.
    StepsContainer(
        stepsPercentage = stepsPercentage,
        activityButtonText = stringResource(
            id = if (ProviderFactory.settingProvider.activityOnboardingCompleted) {
                R.string.open_activity
            } else {
                R.string.activity_activate
            },
        ),
        slotCapabilities = slotCapabilities,
        onActivateClick = onActivateClick,
        pages = slotCapabilities
            .filter { it.slot.isMainComplicationSlot() || it.scale == Scale.ZeroToHundred }
            .take(1)
            .map { _ ->
                {
                    // Pages come from scales on a main complication slot or with a ZeroToHundred
                    // scale, capped at one by take(1). For example, [sub-dial 0–100, main] yields
                    // a single page. The element itself is ignored, so the page always shows the
                    // percent face and the hour hand rotated for this slot, with no minute hand.
                    WatchScreen(
                        faceRes = R.drawable.percent,
                        hourRes = R.drawable.big_hand_android,
                        minuteRes = null,
                        watchHandRotation = watchBehaviour.watchRotation(slot = slot),
                    )
                }
            },
    )
}

/**
 * Emits one title and row per matching capability, in list order. isFestina is true only for a row
 * whose capability equals the list's last element, so no row gets it when the last element falls
 * through to the else branch.
 */
@Composable
@Suppress("LongMethod")
private fun StepsMorseBody(slotCapabilities: List<SlotScale>) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(isFestina = true)

        slotCapabilities.forEach { capability ->
            when {
                // This branch is checked first, so a main slot with a ZeroToHundred scale is shown
                // as the crown, with pattern ".", rather than as a sub-dial.
                capability.slot.isMainComplicationSlot() || capability.slot == Slot.MainComplicationDouble -> {
                    MorseTitle(title = stringResource(id = R.string.crown_bold))
                    MorseRow(
                        title = stringResource(id = R.string.show_step_goal_progress),
                        pattern = ".",
                        isFestina = slotCapabilities.last() == capability,
                        hardwareSlot = capability.slot,
                    )
                }
                // Sub-dial rows carry an empty pattern and no hardwareSlot.
                capability.scale == Scale.ZeroToHundred -> {
                    MorseTitle(title = stringResource(id = R.string.sub_dial))
                    MorseRow(
                        title = stringResource(id = R.string.show_step_goal_progress),
                        pattern = "",
                        isFestina = slotCapabilities.last() == capability,
                    )
                }
                else -> {}
            }
        }
    }
}

@Composable
private fun StepsMorseContainer(slotCapabilities: List<SlotScale>) {
    // The Morse body sits on a nine-patch graph background inset by 8dp.
    BackgroundCardNinePatchBox(
        drawableRes = R.drawable.graph_background,
        modifier = Modifier.padding(8.dp),
    ) {
        StepsMorseBody(slotCapabilities = slotCapabilities)
    }

    // The tutorial is emitted as a sibling after the card, so its placement depends on the layout
    // that hosts this content.
    MorseTutorial()
}
