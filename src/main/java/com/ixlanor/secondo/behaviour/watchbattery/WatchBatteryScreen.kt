/*
 * Shows the watch-battery behaviour screen: a header, a description, the current battery
 * percentage, and a pager with a watch-face preview and a card that explains the Morse patterns.
 * WatchBatteryScreen looks up the watch-face behaviour, builds the slot scales for the chosen slot
 * from the watch capabilities, and decides whether there is a preview screen. It then passes all
 * of this to WatchBatteryContainer. The Morse card reads the same slot-scale list, so the preview
 * and the card sections are chosen by overlapping conditions.
 */
package com.ixlanor.secondo.behaviour.watchbattery

import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.unit.dp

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

@Composable
fun WatchBatteryContainer(slotCapabilities: List<SlotScale>, watchScreens: List<@Composable () -> Unit>, watchBatteryPercentage: String) {
    // The whole column scrolls, so the header, description, percentage and pager stay reachable
    // when together they are taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(20.dp))
        HeaderWithIcon(
            icon = painterResource(id = R.drawable.ic_watch_battery),
            title = stringResource(id = R.string.watch_battery),
        )
        Spacer(Modifier.height(32.dp))
        Text(
            modifier = Modifier.padding(horizontal = 32.dp),
            text = stringResource(id = R.string.behaviour_name_watch_battery_description),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1,
        )
        Spacer(Modifier.height(72.dp))
        Text(
            text = watchBatteryPercentage,
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3,
        )
        // The Morse card is passed as the pager's content, so it is shown next to or with whatever
        // screens the caller supplied, even when that list is empty.
        WatchPager(
            watchScreens = watchScreens,
            content = {
                WatchBatteryMorseContainer(slotCapabilities)
            },
        )
    }
}

@Composable
@Preview
private fun WatchBatteryContainerPreview() {
    // Empty lists here mean the Morse body shows no sections and the pager receives no watch
    // screens, leaving only the static texts and the tutorial.
    PreviewWithLocals(FestinaComposeThemeProvider) {
        WatchBatteryContainer(
            slotCapabilities = emptyList(),
            watchScreens = emptyList(),
            watchBatteryPercentage = "100%",
        )
    }
}

@Composable
private fun WatchBatteryMorseBody(list: List<SlotScale>) {
    // The crown section appears when any scale targets either main-complication slot.
    val isMainComplicationUsed = list.any { it.slot == Slot.MainComplication || it.slot == Slot.MainComplicationDouble }
    // The sub-dial section depends only on a ZeroToHundred scale, whatever slot that scale belongs
    // to.
    val isSubdialUsed = list.any { it.scale == Scale.ZeroToHundred }

    Column(Modifier.padding(horizontal = 8.dp, vertical = 12.dp), horizontalAlignment = Alignment.Start) {
        if (isMainComplicationUsed) {
            MorseHeader(false, null, stringResource(R.string.crown_bold))
            MorseRow(
                title = stringResource(R.string.behaviour_name_watch_battery_crown),
                pattern = ".",
                isFestina = isSubdialUsed,
                hardwareSlot = list.find { it.slot == Slot.MainComplicationDouble }?.slot,
            )
        }
        if (isSubdialUsed) {
            MorseTitle(stringResource(R.string.sub_dial))
            MorseRow(title = stringResource(R.string.behaviour_name_watch_battery_sub_dial), pattern = "")
        }
    }
}

@Composable
private fun WatchBatteryMorseContainer(slotCapabilities: List<SlotScale>) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        drawableRes = R.drawable.graph_background,
    ) {
        WatchBatteryMorseBody(slotCapabilities)
    }
    // MorseTutorial sits after the nine-patch box, so it is drawn outside the card background.
    MorseTutorial()
}

@Composable
fun WatchBatteryScreen(slot: Slot, watch: WatchProvider, behaviourType: String, behaviour: Behaviour, watchBatteryPercentage: String) {
    // The non-null cast fails at runtime if the looked-up behaviour is missing or is not a
    // WatchFaceBehavior, so behaviourType must name a watch-face behaviour.
    val watchFaceBehavior = ProviderFactory.getWatch().behaviours.getBehaviour(behaviourType) as WatchFaceBehavior
    val slotCapabilities = SlotScalesHelper.getSlotScales(watch.capabilities, behaviour, slot)
    // This is the union of the two Morse body conditions, so a preview exists exactly when at
    // least one Morse section will be shown; an empty scale list gives no preview.
    val watchScreens = if (slotCapabilities.any { it.slot == Slot.MainComplication || it.slot == Slot.MainComplicationDouble || it.scale == Scale.ZeroToHundred }) {
        listOf(
            @Composable {
                WatchScreen(
                    R.drawable.percent,
                    R.drawable.big_hand_android,
                    null,
                    watchRotation(watchFaceBehavior, slot),
                )
            },
        )
    } else {
        emptyList()
    }
    // The same slotCapabilities list drives both the pager screens and the Morse card, which keeps
    // the two consistent.
    WatchBatteryContainer(slotCapabilities = slotCapabilities, watchScreens = watchScreens, watchBatteryPercentage = watchBatteryPercentage)
}
