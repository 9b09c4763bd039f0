/*
 * Composable screen for setting a second time zone on a watch, showing dial previews and
 * crown/sub-dial Morse hints. TimeScreen resolves slot scales for the given watch, behaviour and
 * slot, builds one dial preview page per matching slot, and passes everything to TimeContainer.
 * TimeContainer stacks a header, TimeBody's time-zone rows and switch, the time text, and a
 * WatchPager whose content is the Morse card from TimeMorseContainer. No state is held here apart
 * from scroll position: values arrive as parameters and every user action leaves through a
 * callback. The same slotCapabilities list drives both the pager pages and the Morse rows, so they
 * stay in step.
 */
package com.ixlanor.secondo.behaviour.time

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.commonui.Switch2
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.watch.WatchScreen
import com.ixlanor.secondo.screens.details.watch.WatchPager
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
fun TimeScreen(
    slot: Slot,
    watch: WatchProvider,
    behaviourType: String,
    behaviour: Behaviour,
    timeText: String,
    timeZoneName: String,
    timeZoneValue: String,
    homeTimeZoneName: String,
    homeTimeZoneValue: String,
    timeSwitchOn: Boolean,
    onTimeZoneClick: () -> Unit,
    onTimeSwitchClick: (Boolean) -> Unit,
    onHomeTimeZoneClick: () -> Unit,
) {
    // Each SlotScale pairs a slot with its dial scale; this list feeds both the page builder below
    // and TimeMorseBody.
    val slotCapabilities = SlotScalesHelper.getSlotScales(watch.capabilities, behaviour, slot)
    // The behaviour is looked up by behaviourType on the watch returned by ProviderFactory, not on
    // the watch parameter, and must be a WatchFaceBehavior or the cast throws ClassCastException.
    val watchFaceBehavior = ProviderFactory.getWatch().behaviours.getBehaviour(behaviourType) as WatchFaceBehavior

    // Wraps watchRotation so each page computes the hand rotation for whichever slot it passes in.
    val mainDial = { mainDialSlot: Slot -> watchRotation(watchFaceBehavior, mainDialSlot) }

    // Builds the pager pages. The first list holds at most one 0–12 page, added when any slot is
    // the main complication or uses the 0–12 scale; that page always rotates
    // Slot.MainComplication, whichever slot matched. Each slot on the 0–24 scale then adds its own
    // 24-hour page, so an empty slotCapabilities yields no pages.
    val allPages = slotCapabilities.filter { it.slot.isMainComplicationSlot() || it.scale == Scale.ZeroToTwelve }.take(1).map {
        // The 0–12 face uses the small hand for hours and the big hand for minutes.
        @Composable {
            WatchScreen(
                faceRes = R.drawable.time_0_12,
                hourRes = R.drawable.small_hand_android,
                minuteRes = R.drawable.big_hand_android,
                watchHandRotation = mainDial(Slot.MainComplication),
            )
        }
    } + slotCapabilities.filter { it.scale == Scale.ZeroToTwentyFour }.map {
        // A 24-hour face shows only an hour hand, drawn with the big hand image, since minuteRes
        // is null. For slots [A on 0–12, B on 0–24, C on 0–24] the list holds 1 + 2 = 3 pages.
        @Composable {
            WatchScreen(
                faceRes = R.drawable.time_0_24,
                hourRes = R.drawable.big_hand_android,
                minuteRes = null,
                watchHandRotation = mainDial(it.slot),
            )
        }
    }

    TimeContainer(
        slotCapabilities = slotCapabilities,
        pages = allPages,
        timeText = timeText,
        timeZoneName = timeZoneName,
        timeZoneValue = timeZoneValue,
        homeTimeZoneName = homeTimeZoneName,
        homeTimeZoneValue = homeTimeZoneValue,
        timeSwitchOn = timeSwitchOn,
        onTimeZoneClick = onTimeZoneClick,
        onTimeSwitchClick = onTimeSwitchClick,
        onHomeTimeZoneClick = onHomeTimeZoneClick,
    )
}

/**
 * Lays out the whole scrollable screen; pages may be null and is turned into an empty list before
 * reaching the pager.
 */
@Composable
private fun TimeContainer(
    slotCapabilities: List<SlotScale>,
    pages: List<@Composable () -> Unit>?,
    timeText: String,
    timeZoneName: String,
    timeZoneValue: String,
    homeTimeZoneName: String,
    homeTimeZoneValue: String,
    timeSwitchOn: Boolean,
    onTimeZoneClick: () -> Unit,
    onTimeSwitchClick: (Boolean) -> Unit,
    onHomeTimeZoneClick: () -> Unit,
) {
    // Remembered so the scroll position survives recomposition when the parameters change.
    val scrollState = rememberScrollState()

    // fadingEdgeTop is applied before verticalScroll, so it wraps the scrolling content rather
    // than being scrolled with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        HeaderWithIcon(
            icon = painterResource(id = R.drawable.ic_second_time),
            title = stringResource(id = R.string.second_time),
        )
        Spacer(modifier = Modifier.height(32.dp))

        TimeBody(
            timeZoneName = timeZoneName,
            timeZoneValue = timeZoneValue,
            homeTimeZoneName = homeTimeZoneName,
            homeTimeZoneValue = homeTimeZoneValue,
            timeSwitchOn = timeSwitchOn,
            onTimeZoneClick = onTimeZoneClick,
            onTimeSwitchClick = onTimeSwitchClick,
            onHomeTimeZoneClick = onHomeTimeZoneClick,
        )

        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = timeText,
            style = MaterialTheme.typography.h3,
            textAlign = TextAlign.Center,
        )

        // The Morse card is passed as pager content, receiving the same slotCapabilities used to
        // build the pages.
        WatchPager(
            watchScreens = pages.orEmpty(),
            content = {
                TimeMorseContainer(slotCapabilities)
            },
        )
    }
}

/**
 * Emits its children straight into the caller's layout without a container of its own, so the rows
 * stack only because TimeContainer calls it inside a Column.
 */
@Composable
private fun TimeBody(
    timeZoneName: String,
    timeZoneValue: String,
    homeTimeZoneName: String,
    homeTimeZoneValue: String,
    timeSwitchOn: Boolean,
    onTimeZoneClick: () -> Unit,
    onTimeSwitchClick: (Boolean) -> Unit,
    onHomeTimeZoneClick: () -> Unit,
) {
    Text(
        text = stringResource(id = R.string.time_zone_description),
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .fillMaxWidth(),
        style = MaterialTheme.typography.body1,
    )
    Spacer(modifier = Modifier.height(32.dp))
    Text(
        text = stringResource(id = R.string.set_time_zone),
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .fillMaxWidth(),
        style = MaterialTheme.typography.h5,
    )
    // noRippleClickable comes before padding, so taps on the padded area also open the time-zone
    // picker.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable { onTimeZoneClick() }
            .padding(horizontal = 32.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f takes the free width, pushing the value and chevron to the row's end.
        Text(
            text = timeZoneName,
            modifier = Modifier.weight(weight = 1f, fill = true),
            style = MaterialTheme.typography.body1,
        )
        Text(
            text = timeZoneValue,
            style = MaterialTheme.typography.h3,
        )
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = "",
            tint = MaterialTheme.colors.onBackground,
        )
    }
    Spacer(modifier = Modifier.height(24.dp))
    // Unlike the rows above and below, this row has no click modifier; only the switch itself
    // reacts.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.home_set_time_zone),
            modifier = Modifier.weight(weight = 1f, fill = true),
            style = MaterialTheme.typography.h5,
        )
        // The switch holds no state of its own here; it flips only when the caller passes a new
        // timeSwitchOn after onTimeSwitchClick.
        Switch2(checked = timeSwitchOn, onCheckedChange = { onTimeSwitchClick(it) })
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable {
                // The home time zone can only be changed while the switch is on
                if (timeSwitchOn) onHomeTimeZoneClick()
            }
            .padding(horizontal = 32.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The name, value and chevron are dimmed to 0.3 alpha while the switch is off, matching
        // the click guard above.
        Text(
            text = homeTimeZoneName,
            modifier = Modifier.weight(weight = 1f, fill = true).alpha(if (timeSwitchOn) 1f else 0.3f),
            style = MaterialTheme.typography.body1,
        )
        Text(
            text = homeTimeZoneValue,
            modifier = Modifier.alpha(if (timeSwitchOn) 1f else 0.3f),
            style = MaterialTheme.typography.h3,
        )
        Icon(
            modifier = Modifier.alpha(if (timeSwitchOn) 1f else 0.3f),
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = "",
            tint = MaterialTheme.colors.onBackground,
        )
    }
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text = stringResource(id = R.string.home_time_zone_description),
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .fillMaxWidth(),
        style = MaterialTheme.typography.caption,
    )
    Spacer(modifier = Modifier.height(48.dp))
}

/**
 * Renders only the theme locals with empty content; none of this screen's composables appear in
 * it.
 */
@Preview
@Composable
private fun TimeContainerPreview() {
    PreviewWithLocals(FestinaComposeThemeProvider) {
    }
}

/**
 * Builds one Morse entry per slot, in slotCapabilities order, under a shared header.
 */
@Composable
private fun TimeMorseBody(
    slotCapabilities: List<SlotScale>,
) {
    Column(
        modifier = Modifier
            .padding(vertical = 12.dp, horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(isFestina = true)

        // The main complication check runs first, so a main slot on the 0–12 scale gets the crown
        // entry, not a sub-dial one. Slots on other scales add nothing. The third MorseRow
        // argument is true for the entry equal to the list's last element, e.g. the third of three
        // slots.
        slotCapabilities.forEach { slotScale ->
            if (slotScale.slot.isMainComplicationSlot() || slotScale.slot == Slot.MainComplicationDouble) {
                // Crown entries also pass their slot to MorseRow with a "." pattern, while
                // sub-dial entries pass no slot.
                MorseTitle(stringResource(id = R.string.crown_bold))
                MorseRow(
                    stringResource(id = R.string.show_second_time),
                    ".",
                    slotCapabilities.last() == slotScale,
                    slotScale.slot,
                )
            } else if (slotScale.scale == Scale.ZeroToTwentyFour || slotScale.scale == Scale.ZeroToTwelve) {
                MorseTitle(stringResource(id = R.string.sub_dial))
                MorseRow(
                    stringResource(R.string.show_second_time),
                    "",
                    slotCapabilities.last() == slotScale,
                )
            }
        }
    }
}

/**
 * The Morse body sits on a nine-patch card, and MorseTutorial is emitted after it as a sibling in
 * the pager content, not inside the card.
 */
@Composable
private fun TimeMorseContainer(slotCapabilities: List<SlotScale>) {
    BackgroundCardNinePatchBox(Modifier.padding(8.dp), drawableRes = R.drawable.graph_background) {
        TimeMorseBody(slotCapabilities)
    }
    MorseTutorial()
}
