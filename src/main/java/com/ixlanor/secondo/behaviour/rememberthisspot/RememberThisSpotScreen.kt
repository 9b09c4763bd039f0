/*
 * Builds the Compose settings screen for the remember-this-spot behaviour. The screen has a
 * header, a description, a tappable row showing the current location text, and a section
 * describing the pusher pattern. RememberThisSpotScreen reads live state from the watch provider
 * and the behaviour plugin, turns its flows into plain values, and hands those values and
 * callbacks to RememberThisSpotContainer. The container holds no state except its scroll position.
 * Based on hasQuickAction, it wraps the same Morse body in either an assign/unassign quick-action
 * container or an animation container. The preview drives the container directly with fixed
 * values.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot

import androidx.annotation.DrawableRes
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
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

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun RememberThisSpotScreen(
    hasQuickAction: Boolean,
    slot: Slot,
    watch: WatchProvider,
    behaviourPlugin: BehaviourPlugin<Behaviour>,
    onLocationsClick: () -> Unit,
    location: MutableStateFlow<String>,
) {
    // The safe cast leaves app null when the behaviour is not a WatchApp. In that case the
    // set-quick-action callback does nothing.
    val app = behaviourPlugin.behaviour as? WatchApp
    // The flow is collected only while the lifecycle is active, starting from null. Until it
    // emits, currentQuickAction is null, so isSelected is false whenever app has a non-null id.
    val currentQuickAction = watch.watchManager.behaviours.quickActionFlow().collectAsStateWithLifecycle(null).value
    val isSelected = currentQuickAction?.id == app?.id
    // Because location is a StateFlow, no initial value is needed; the flow's current value is
    // used. Reading .value later makes the row recompose when the text changes.
    val locationString = location.collectAsStateWithLifecycle()
    val title = stringResource(behaviourPlugin.nameId)

    // The animation path depends on the slot. Slot.BottomPusher gets the bottom animation, and any
    // other slot gets the top one.
    RememberThisSpotContainer(
        hasQuickAction = hasQuickAction,
        isSelected = isSelected,
        title = title,
        iconResourceId = behaviourPlugin.iconResourceId,
        lottiePath = if (slot == Slot.BottomPusher) LottieFile.DvRemspotBottom.path else LottieFile.DvRemspotTop.path,
        slot = slot,
        locationText = locationString.value,
        onSetQuickAction = {
            app?.let {
                // setQuickAction is reached only with a non-null app. The remove callback below
                // passes app through as it is.
                watch.watchManager.behaviours.setQuickAction(it)
            }
        },
        onRemoveQuickAction = { watch.watchManager.behaviours.removeQuickAction(app) },
        onLocationsClick = onLocationsClick,
    )
}

/**
 * Stateless apart from scrolling, because every value and action arrives as a parameter. This lets
 * the preview render it without a watch or plugin.
 */
@Composable
@Suppress("LongMethod")
internal fun RememberThisSpotContainer(
    hasQuickAction: Boolean,
    isSelected: Boolean,
    title: String,
    @DrawableRes iconResourceId: Int,
    lottiePath: String,
    slot: Slot,
    locationText: String,
    onSetQuickAction: () -> Unit,
    onRemoveQuickAction: () -> Unit,
    onLocationsClick: () -> Unit,
) {
    // rememberScrollState keeps the scroll offset across recompositions of this column.
    val scrollState = rememberScrollState()
    // fadingEdgeTop is applied before verticalScroll, so the fade belongs to the scrolling
    // viewport rather than to the scrolled content.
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
            painterResource(iconResourceId),
            title,
        )

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            stringResource(R.string.remember_this_spot_description),
            modifier = Modifier.padding(horizontal = 32.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1,
        )

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.saved_locations_button),
            modifier = Modifier.padding(horizontal = 32.dp).fillMaxWidth(),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3,
        )

        // The whole row, not just the chevron, calls onLocationsClick on tap, and no ripple is
        // shown.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .noRippleClickable(onClick = onLocationsClick),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Drawn at 70% opacity so the location reads as secondary text beneath the
            // saved-locations heading.
            Text(
                text = locationText,
                modifier = Modifier.alpha(0.7f),
                style = MaterialTheme.typography.caption,
            )

            // The weighted spacer takes all leftover width, which pushes the chevron to the row's
            // end however short locationText is.
            Spacer(modifier = Modifier.weight(1f))

            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                tint = MaterialTheme.colors.primary,
            )
        }

        // With a quick action available, the body sits inside the assign/unassign container, which
        // uses isSelected to show the current state. Otherwise it sits inside the animation
        // container.
        if (hasQuickAction) {
            QuickActionPascalContainer(
                isAssigned = isSelected,
                title = title,
                onAssignClicked = onSetQuickAction,
                onUnAssignClicked = onRemoveQuickAction,
            ) {
                RememberThisSpotMorseBody(
                    hasQuickAction = hasQuickAction,
                    slot = slot,
                )
            }
        } else {
            // A single-entry list, so only one animation with its description is shown.
            QuickActionHybridContainer(
                mutableListOf(
                    LottieAnimationData(
                        animation = lottiePath,
                        description = stringResource(R.string.remember_this_spot_animation_description),
                    ),
                ),
            ) {
                RememberThisSpotMorseContainer(hasQuickAction, slot)
            }
        }
    }
}

/**
 * Shows the slot header and one row whose pattern is a single dot for saving the current location.
 * The row always passes isFestina = true, while the header follows hasQuickAction.
 */
@Composable
private fun RememberThisSpotMorseBody(
    hasQuickAction: Boolean,
    slot: Slot,
) {
    Column(
        Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(isFestina = hasQuickAction, hardwareSlot = slot, stringResource(R.string.pusher))
        MorseRow(
            title = stringResource(R.string.save_your_current_location),
            pattern = ".",
            isFestina = true,
        )
    }
}

/**
 * Only reached from the non-quick-action branch, so hasQuickAction is false here and the header
 * receives isFestina = false. The body is drawn on a padded nine-patch card, with the tutorial
 * placed after the card.
 */
@Composable
private fun RememberThisSpotMorseContainer(
    hasQuickAction: Boolean,
    slot: Slot,
) {
    BackgroundCardNinePatchBox(
        Modifier.padding(8.dp),
        drawableRes = R.drawable.graph_background,
    ) {
        RememberThisSpotMorseBody(hasQuickAction, slot)
    }
    MorseTutorial()
}

/**
 * Because hasQuickAction is false and the slot is BottomPusher, the preview renders the animation
 * branch with the card and tutorial.
 */
@Preview
@Composable
private fun RememberThisSpotScreenPreview() {
    AndroidComposeTheme(themeProvider = FestinaComposeThemeProvider) {
        RememberThisSpotContainer(
            hasQuickAction = false,
            isSelected = false,
            title = "Remember this spot",
            iconResourceId = R.drawable.ic_launcher_foreground,
            lottiePath = "lottiePath",
            slot = Slot.BottomPusher,
            locationText = "Location",
            onSetQuickAction = {},
            onRemoveQuickAction = {},
            onLocationsClick = {},
        )
    }
}
