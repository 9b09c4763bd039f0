/*
 * Renders the music behaviour's settings screen. MusicScreen reads the watch's current quick
 * action, compares it with this behaviour's app, and passes the result, titles and callbacks down
 * to MusicContainer. MusicContainer shows a header and a description, then picks one of two
 * layouts by isScorpio. Both layouts wrap MusicMorseBody, which lists the pusher morse pattern for
 * each music command.
 */
package com.ixlanor.secondo.behaviour.music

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
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.LottieAnimationData
import com.ixlanor.secondo.widget.QuickActionHybridContainer
import com.ixlanor.secondo.widget.QuickActionPascalContainer
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.watch.Slot
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.display.WatchApp

/**
 * Holds no state of its own. Assignment status and both actions come in as parameters, so it only
 * reflects what MusicScreen computes.
 */
@Composable
private fun MusicContainer(
    isScorpio: Boolean,
    isQuickActionActive: Boolean,
    title: String,
    icon: Int,
    slot: Slot,
    quickActionClick: () -> Unit,
    onRemove: () -> Unit,
) {
    // The whole column scrolls as one unit, so the header and description scroll away together
    // with the morse list below them.
    Column(
        modifier = Modifier.fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Spacer(Modifier.height(20.dp))
        HeaderWithIcon(painterResource(icon), title)
        Spacer(Modifier.height(32.dp))

        val description = stringResource(R.string.music_description)

        Text(
            modifier = Modifier.padding(horizontal = 32.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1,
            text = description,
        )

        // True gives assign and unassign controls bound to isQuickActionActive, with the morse
        // body inside. False gives the animation container, which is passed no quick-action state
        // or callbacks.
        if (isScorpio) {
            QuickActionPascalContainer(
                isAssigned = isQuickActionActive,
                title = title,
                onAssignClicked = quickActionClick,
                onUnAssignClicked = onRemove,
                content = { MusicMorseBody(isScorpio = true, slot = slot) },
            )
        } else {
            // The list is mutable so the optional volume animation can be appended. The order is
            // play/pause, then skip track, then volume, so the list holds either two or three
            // entries.
            val animationList = mutableListOf(
                LottieAnimationData(
                    animation = LottieFile.DvMusicTop1.path,
                    description = stringResource(R.string.music_animation_title_pause_and_play),
                ),
                LottieAnimationData(
                    animation = LottieFile.DvMusicTop2.path,
                    description = stringResource(R.string.music_animation_title_skip_track),
                ),
            )
            // The volume animation is added only when this check is true. Otherwise the list keeps
            // its two entries.
            if (MusicProvider.shouldShowVolumeControlDescription()) {
                animationList.add(
                    LottieAnimationData(
                        animation = LottieFile.DvMusicTop3.path,
                        description = stringResource(R.string.volume_control),
                    ),
                )
            }
            QuickActionHybridContainer(animations = animationList) {
                MusicMorseContainer(slot = slot)
            }
        }
    }
}

@Composable
private fun MusicMorseBody(isScorpio: Boolean, slot: Slot) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header is given the slot and the Scorpio flag, so it can vary with the layout it
        // sits in.
        MorseHeader(isScorpio, slot, stringResource(R.string.pusher))

        // The patterns grow by dots: one dot is play/pause, two dots is next track and three dots
        // is previous track. The dash patterns are dot-dash for volume up and dot-dot-dash for
        // volume down.
        MorseRow(title = stringResource(R.string.music_play_pause), pattern = ".", isFestina = false)
        MorseRow(title = stringResource(R.string.music_next_track), pattern = "..", isFestina = false)
        // Only this row's isFestina depends on the layout: it is true only when not Scorpio. The
        // decrease-volume row is always true, and the others are always false.
        MorseRow(title = stringResource(R.string.music_previous_track), pattern = "...", isFestina = !isScorpio)
        MorseRow(title = stringResource(R.string.music_increase_volume), pattern = ".-", isFestina = false)
        MorseRow(title = stringResource(R.string.music_decrease_volume), pattern = "..-", isFestina = true)
    }
}

/**
 * This is the non-Scorpio layout: the morse body sits on a nine-patch background card, with the
 * tutorial drawn after the card.
 */
@Composable
private fun MusicMorseContainer(slot: Slot) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        drawableRes = R.drawable.graph_background,
    ) {
        MusicMorseBody(isScorpio = false, slot = slot)
    }
    MorseTutorial()
}

@Composable
fun MusicScreen(
    isScorpio: Boolean,
    watch: WatchProvider,
    slot: Slot,
    behaviourPlugin: BehaviourPlugin<Behaviour>,
) {
    // If the behaviour is not a WatchApp, app is null. Assigning then does nothing, while removal
    // is still called with null.
    val app = behaviourPlugin.behaviour as? WatchApp
    // Collects only while the lifecycle is at least started, and recomposes on each emission.
    val quickAction = watch.watchManager.behaviours.quickActionFlow().collectAsStateWithLifecycle(null).value
    // Quick actions are matched by id, not by instance. Before the flow's first emission,
    // quickAction is the null initial value; no quick action never matches.
    val isQuickActionActive = quickAction != null && quickAction.id == app?.id

    // Both callbacks go through the same behaviours object that the quick-action flow came from,
    // so a change made here is meant to come back through that flow.
    MusicContainer(
        isScorpio = isScorpio,
        isQuickActionActive = isQuickActionActive,
        title = stringResource(behaviourPlugin.nameId),
        icon = behaviourPlugin.iconResourceId,
        slot = slot,
        quickActionClick = { app?.let { watch.watchManager.behaviours.setQuickAction(it) } },
        onRemove = { watch.watchManager.behaviours.removeQuickAction(app) },
    )
}

/**
 * The theme is given empty content, so the preview shows only the themed background and no music
 * screen.
 */
@Preview(showBackground = true)
@Composable
private fun MusicScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
    }
}
