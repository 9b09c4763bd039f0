/*
 * Builds the Compose screen for a date behaviour on a watch slot. DateScreen works out which
 * hardware slots and scales apply and turns each one into a dial composable. DateContainer then
 * lays out a scrolling column with a header, a description and the displayed date, followed by a
 * WatchPager. The pager gets the dial composables and a trailing Morse card that lists one button
 * pattern per slot. The dial pages and the Morse rows both come from the same slot list, so they
 * follow the same order.
 */
package com.ixlanor.secondo.behaviour.date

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
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.watch.watchRotation
import com.ixlanor.secondo.screens.details.watch.WatchPager
import com.ixlanor.secondo.screens.details.watch.WatchScreen
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTitle
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.Slot
import com.ixlanor.watch.SlotScalesHelper
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.WatchFaceBehavior
import com.ixlanor.watch.device.Scale

@Composable
internal fun DateScreen(
    slot: Slot,
    watch: WatchProvider,
    behaviourType: String,
    behaviour: Behaviour,
    displayedDate: String,
) {
    // The slot scales come from the watch capabilities, the behaviour and the requested slot. The
    // dial pages and DateMorseBody both iterate this one list.
    val slots = SlotScalesHelper.getSlotScales(watch.capabilities, behaviour, slot)
    // The behaviour is looked up by type on ProviderFactory's watch, not on the watch parameter.
    // The cast throws if that lookup returns null or something that is not a WatchFaceBehavior.
    val watchFaceBehaviour: WatchFaceBehavior = ProviderFactory.getWatch().behaviours.getBehaviour(behaviourType) as WatchFaceBehavior

    // Each slot maps to exactly one lambda, so the page count always equals the slot count, even
    // when a lambda draws nothing.
    val slotScreens = slots.map { slotCapability ->
        @Composable {
            when {
                slotCapability.slot.isMainComplicationSlot() -> {
                    // The main complication always takes its rotation from Slot.MainComplication
                    // and uses a different dial drawable than a sub-dial.
                    WatchScreen(R.drawable.date_0_31, R.drawable.big_hand_android, null, watchFaceBehaviour.watchRotation(Slot.MainComplication))
                }
                else -> {
                    // Only a ZeroToThirtyOne sub-dial draws a dial. Any other scale still produces
                    // a page, but an empty one.
                    when (slotCapability.scale) {
                        Scale.ZeroToThirtyOne -> {
                            WatchScreen(R.drawable.date_0_31_1, R.drawable.big_hand_android, null, watchFaceBehaviour.watchRotation(slotCapability.slot))
                        }

                        else -> { /* Not supported */
                        }
                    }
                }
            }
        }
    }

    DateContainer(displayedDate, slots, slotScreens)
}

@Composable
private fun DateContainer(
    displayedDate: String,
    slots: List<SlotScalesHelper.SlotScale>,
    slotScreens: List<@Composable () -> Unit>,
) {
    // fadingEdgeTop is applied before verticalScroll, so it acts on the viewport rather than on
    // the scrolled content.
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
            painterResource(R.drawable.ic_date),
            stringResource(R.string.date),
        )
        Spacer(Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.date_description),
            modifier = Modifier.padding(horizontal = 32.dp),
            style = MaterialTheme.typography.body1,
        )

        Spacer(Modifier.height(72.dp))
        Text(
            text = displayedDate,
            style = MaterialTheme.typography.h3,
        )
        // The trailing lambda places the Morse card and its tutorial inside the pager's content.
        WatchPager(slotScreens) {
            DateMorseContainer(slots)
        }
    }
}

@Preview(device = "id:pixel_6")
@Composable
private fun DateContainerPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
        // The preview passes no slots but two empty pages. The Morse body therefore shows only its
        // header, while the pager still has two pages.
        DateContainer("June 01", emptyList(), listOf<@Composable () -> Unit>({ }, { }))
    }
}

@Composable
private fun DateMorseContainer(slots: List<SlotScalesHelper.SlotScale>) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        drawableRes = R.drawable.graph_background,
    ) {
        DateMorseBody(slots)
    }
    // The tutorial sits below the card, outside its nine-patch background.
    MorseTutorial()
}

@Composable
private fun DateMorseBody(slots: List<SlotScalesHelper.SlotScale>) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(isFestina = true)
        // Only the entry equal to the last slot gets isFestina set to true. An earlier entry that
        // is equal to the last one would also get true.
        slots.forEach { slotCapability ->
            if (slotCapability.slot.isMainComplicationSlot()) {
                MorseTitle(stringResource(R.string.crown_bold))
                // Only the main-complication row passes its hardwareSlot. Sub-dial rows rely on
                // MorseRow's default.
                MorseRow(
                    title = stringResource(R.string.show_date),
                    pattern = ".",
                    isFestina = slots.last() == slotCapability,
                    hardwareSlot = slotCapability.slot,
                )
            } else {
                // A sub-dial with any scale other than ZeroToThirtyOne adds no title and no row.
                // This matches the empty page it gets in DateScreen.
                when (slotCapability.scale) {
                    Scale.ZeroToThirtyOne -> {
                        MorseTitle(stringResource(R.string.sub_dial))
                        MorseRow(
                            title = stringResource(R.string.show_date),
                            pattern = ".",
                            isFestina = slots.last() == slotCapability,
                        )
                    }

                    else -> { /* Not supported */
                    }
                }
            }
        }
    }
}
