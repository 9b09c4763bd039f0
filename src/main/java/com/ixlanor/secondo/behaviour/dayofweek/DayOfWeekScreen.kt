/*
 * Builds the Compose UI for a watch's day-of-week behaviour: a scrolling column with a header, a
 * description, the current day label and a pager of watch renderings. DayOfWeekScreen looks up the
 * behaviour by its type string from the provider's watch, casts it to WatchFaceBehavior and
 * derives the hand rotation for the given slot. It then hands one watch screen to
 * DayOfWeekContainer, which the preview also feeds with a fixed label and rotation. A separate
 * pair of composables draws a Morse-style card followed by a tutorial.
 */
package com.ixlanor.secondo.behaviour.dayofweek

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
import com.ixlanor.secondo.screens.details.watch.WatchPager
import com.ixlanor.secondo.screens.details.watch.WatchRotation
import com.ixlanor.secondo.screens.details.watch.WatchScreen
import com.ixlanor.secondo.screens.details.watch.watchRotation
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.WatchFaceBehavior

/**
 * Lays out the shared screen body; watchScreens holds one composable per pager page, so the caller
 * decides how many watch renderings appear.
 */
@Composable
fun DayOfWeekContainer(
    dayOfWeek: String,
    watchScreens: List<@Composable () -> Unit>,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(20.dp))
        HeaderWithIcon(
            painterResource(R.drawable.ic_day_of_week),
            stringResource(R.string.day_of_week),
        )
        // One value drives both the spacer height below the header and the description's side
        // padding, so changing it moves both.
        val padding = 32
        Spacer(Modifier.height(padding.dp))
        Text(
            stringResource(R.string.dayofweek_description),
            modifier = Modifier.padding(horizontal = padding.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1,
        )

        Spacer(Modifier.height(72.dp))

        Text(
            text = dayOfWeek,
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3,
        )
        WatchPager(watchScreens) {}
    }
}

@Composable
internal fun DayOfWeekMorseBody() {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(false, singlePressLabel = stringResource(R.string.sub_dial))

        MorseRow(stringResource(R.string.dayofweek_overview_description), "", true)
    }
}

/**
 * Emits the card and the tutorial as two siblings with no wrapping layout, so the caller's parent
 * layout decides how they are placed.
 */
@Composable
internal fun DayOfWeekMorseContainer() {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        drawableRes = R.drawable.graph_background,
        content = { DayOfWeekMorseBody() },
    )
    MorseTutorial()
}

@Composable
fun DayOfWeekScreen(
    dayOfWeek: String,
    slot: Slot,
    behaviourType: String,
) {
    // The `as` cast throws at composition if the behaviour found for behaviourType is not a
    // WatchFaceBehavior.
    val dayOfWeekBehaviour = ProviderFactory.getWatch().behaviours.getBehaviour(behaviourType) as WatchFaceBehavior
    // The list passed below holds a single lambda, so the pager gets exactly one page, rotated for
    // the given slot.
    DayOfWeekContainer(
        dayOfWeek = dayOfWeek,
        watchScreens = listOf { WatchScreen(R.drawable.dayofweek, R.drawable.big_hand_android, null, dayOfWeekBehaviour.watchRotation(slot)) },
    )
}

@Composable
@Preview
private fun DayOfWeekScreenPreview() {
    // Uses a fixed WatchRotation instead of a behaviour lookup, so the preview renders without
    // going through ProviderFactory.
    PreviewWithLocals(
        FestinaComposeThemeProvider,
        content = {
            DayOfWeekContainer(
                dayOfWeek = "MON",
                watchScreens = listOf { WatchScreen(R.drawable.dayofweek, R.drawable.big_hand_human, null, WatchRotation(300f)) },
            )
        },
    )
}
