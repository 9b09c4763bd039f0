/*
 * Builds the Compose settings screen for the find-phone behaviour. FindPhoneScreen reads the watch
 * state: the current quick action, the chosen slot, the magic-key capability and the preferred
 * sound. It turns these into plain values and callbacks for the stateless FindPhoneContainer. The
 * container lays out a header, the descriptions and a sound-selection row, then picks one of two
 * quick-action layouts. Both layouts share FindPhoneMorseBody. The preview feeds the container
 * fixed values, so it renders without a connected watch.
 */
package com.ixlanor.secondo.behaviour.findphone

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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.noRippleClickable
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.LottieAnimationData
import com.ixlanor.secondo.widget.QuickActionHybridContainer
import com.ixlanor.secondo.widget.QuickActionPascalContainer
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.watch.HybridWatch
import com.ixlanor.watch.Slot
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.types.FindPhone
import com.ixlanor.watch.display.WatchApp

/**
 * Holds no state and reads no providers, so the preview can call it directly; every
 * watch-dependent value arrives as a parameter from FindPhoneScreen.
 */
@Composable
private fun FindPhoneContainer(
    hasQuickAction: Boolean,
    animationPath: String,
    isQuickAction: Boolean,
    hasMagicKey: Boolean,
    name: String,
    @DrawableRes iconResId: Int,
    slot: Slot,
    musicName: String,
    onSoundTypeClick: () -> Unit,
    onSetQuickAction: () -> Unit,
    onRemoveQuickAction: () -> Unit,
) {
    // The column fills the screen and scrolls vertically, because the optional paragraph, the
    // container and the tutorial can run past the screen height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        HeaderWithIcon(
            icon = painterResource(iconResId),
            title = name
        )

        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.find_phone_description),
            modifier = Modifier.padding(horizontal = 32.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body1,
        )
        // The extra paragraph and its spacer are added only when hasMagicKey is true.
        // FindPhoneScreen sets that only for a HybridWatch whose capabilities report
        // hasMagicKeyOne.
        if (hasMagicKey) {
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                text = stringResource(R.string.find_phone_description_always_available),
                modifier = Modifier.padding(horizontal = 32.dp),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.body1,
            )
        }

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.sound_button),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3
        )

        // The whole row is the tap target, via noRippleClickable, and forwards to
        // onSoundTypeClick; it shows the sound's name, not a picker.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .noRippleClickable { onSoundTypeClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = musicName,
                style = MaterialTheme.typography.caption,
                modifier = Modifier.alpha(0.7f)
            )
            // The weighted spacer takes the leftover width, pushing the chevron to the row's right
            // edge whatever the name's length.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                tint = MaterialTheme.colors.primary,
                contentDescription = null,
            )
        }

        // hasQuickAction picks the layout. If true, the Pascal container shows the Morse body
        // inline with assign and unassign buttons bound to isQuickAction. If false, the hybrid
        // container shows one Lottie animation above the carded Morse body and the tutorial.
        if (hasQuickAction) {
            QuickActionPascalContainer(
                isAssigned = isQuickAction,
                title = name,
                onAssignClicked = onSetQuickAction,
                onUnAssignClicked = onRemoveQuickAction
            ) {
                FindPhoneMorseBody(hasQuickAction = hasQuickAction, slot = slot)
            }
        } else {
            // The animation's description text is resolved here so it can be packed with the path
            // into the single LottieAnimationData entry.
            val animationDescription = stringResource(R.string.find_phone_animation_description)
            QuickActionHybridContainer(
                animations = mutableListOf(LottieAnimationData(animationPath, animationDescription))
            ) {
                FindPhoneMorseContainer(
                    hasQuickAction = hasQuickAction,
                    slot = slot
                )
            }
        }
    }
}

/**
 * Lists the two Morse actions under a header. hasQuickAction is passed on as MorseHeader's
 * isFestina flag. Both rows use the same "." pattern and differ only in their label and the final
 * boolean.
 */
@Composable
private fun FindPhoneMorseBody(
    hasQuickAction: Boolean,
    slot: Slot,
) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(
            isFestina = hasQuickAction,
            hardwareSlot = slot,
            singlePressLabel = stringResource(R.string.pusher)
        )
        MorseRow(
            stringResource(R.string.play_sound),
            ".",
            false
        )
        MorseRow(
            stringResource(R.string.stop_sound),
            ".",
            true
        )
    }
}

/**
 * Used only in the non-quick-action layout: it wraps the body in a padded nine-patch card, then
 * places MorseTutorial below it.
 */
@Composable
private fun FindPhoneMorseContainer(
    hasQuickAction: Boolean,
    slot: Slot,
) {
    BackgroundCardNinePatchBox(modifier = Modifier.padding(8.dp), drawableRes = R.drawable.graph_background) {
        FindPhoneMorseBody(hasQuickAction = hasQuickAction, slot = slot)
    }
    MorseTutorial()
}

/**
 * Entry point: it gathers watch and plugin state and wires the quick-action callbacks to the watch
 * manager.
 */
@Composable
fun FindPhoneScreen(
    hasQuickAction: Boolean,
    slot: Slot,
    watch: WatchProvider,
    behaviourPlugin: BehaviourPlugin<Behaviour>,
    soundTypeClick: () -> Unit,
) {
    // Renders nothing when the plugin's behaviour is not a WatchApp, since its id and the set and
    // remove calls below need a WatchApp.
    val app = behaviourPlugin.behaviour as? WatchApp ?: return

    // The initial value is null, so isQuickAction is false until the flow emits. After set or
    // remove, the screen updates when the flow emits again.
    val quickAction by watch.watchManager.behaviours.quickActionFlow().collectAsStateWithLifecycle(null)
    val isQuickAction = quickAction?.id == app.id
    // The mapping is crossed: Slot.BottomPusher shows DvFindphoneTop, and any other slot shows
    // DvFindphoneBottom.
    val animationPath = (if (slot == Slot.BottomPusher) LottieFile.DvFindphoneTop else LottieFile.DvFindphoneBottom).path
    val name = stringResource(behaviourPlugin.nameId)
    val iconResourceId = behaviourPlugin.iconResourceId
    // Reads from ProviderFactory.getWatch() rather than the watch parameter, so both sources must
    // point at the same device for the screen to agree with itself.
    val hasMagicKey = ProviderFactory.getWatch().capabilities.hasMagicKeyOne && ProviderFactory.getWatch().watch is HybridWatch

    // A hard cast, so whatever getBehaviour returns for FindPhone.TYPE must be a FindPhone, or
    // this throws during composition.
    val findPhone = ProviderFactory.getWatch().behaviours.getBehaviour(FindPhone.TYPE) as FindPhone
    // getResource yields a string resource id, not text; it is resolved with stringResource when
    // passed as musicName below.
    val musicName = findPhone.userPreferredMusic.getResource()

    // The set and remove lambdas capture app and only call the watch manager. The assigned state
    // on screen changes only through quickActionFlow.
    FindPhoneContainer(
        hasQuickAction = hasQuickAction,
        animationPath = animationPath,
        isQuickAction = isQuickAction,
        hasMagicKey = hasMagicKey,
        name = name,
        iconResId = iconResourceId,
        slot = slot,
        musicName = stringResource(musicName),
        onSoundTypeClick = soundTypeClick,
        onSetQuickAction = { watch.watchManager.behaviours.setQuickAction(app) },
        onRemoveQuickAction = { watch.watchManager.behaviours.removeQuickAction(app) },
    )
}

/**
 * Shows the quick-action layout with the magic-key paragraph and an assigned state, under the
 * Festina theme, in light and dark modes.
 */
@PreviewLightDark
@Composable
private fun FindPhoneScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        FindPhoneContainer(
            hasQuickAction = true,
            animationPath = LottieFile.DvFindphoneTop.path,
            isQuickAction = true,
            hasMagicKey = true,
            name = "Phone",
            iconResId = R.drawable.ic_button_find_phone,
            slot = Slot.BottomPusher,
            musicName = "Spring",
            onSoundTypeClick = {},
            onSetQuickAction = {},
            onRemoveQuickAction = {}
        )
    }
}
