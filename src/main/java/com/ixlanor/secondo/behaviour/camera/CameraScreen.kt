/*
 * Builds the settings screen for a camera behaviour assigned to a watch pusher slot. CameraScreen
 * reads the plugin's behaviour as a WatchApp, watches the watch's current quick action, picks a
 * Lottie animation by slot and hands plain values and callbacks to CameraContainer. The container
 * shows a header and description, then chooses a layout by hasQuickAction: a quick-action
 * container with add and remove callbacks, or an animation container with a morse card and
 * tutorial. Both layouts end in CameraMorseBody, which lists one pusher action for taking a photo.
 */
package com.ixlanor.secondo.behaviour.camera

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

@Composable
fun CameraScreen(
    hasQuickAction: Boolean,
    slot: Slot,
    watch: WatchProvider,
    behaviourPlugin: BehaviourPlugin<Behaviour>,
) {
    // Only watch apps can be assigned as a quick action
    val app = behaviourPlugin.behaviour as? WatchApp ?: return
    // The flow starts from null, so the first composition treats the app as not being the quick
    // action until the flow emits.
    val quickAction = watch.watchManager.behaviours.quickActionFlow()
        .collectAsStateWithLifecycle(initialValue = null).value
    // A null quick action makes this false unless app.id is itself null.
    val isQuickAction = quickAction?.id == app.id
    // BottomPusher maps to the DvCameraTop file and every other slot maps to DvCameraBottom.
    val lottiePath = (if (slot == Slot.BottomPusher) LottieFile.DvCameraTop else LottieFile.DvCameraBottom).path
    CameraContainer(
        hasQuickAction = hasQuickAction,
        lottiePath = lottiePath,
        isQuickAction = isQuickAction,
        title = stringResource(behaviourPlugin.nameId),
        iconResId = behaviourPlugin.iconResourceId,
        slot = slot,
        onAddQuickAction = { watch.watchManager.behaviours.setQuickAction(app) },
        onRemoveQuickAction = { watch.watchManager.behaviours.removeQuickAction(app) },
    )
}

@Composable
private fun CameraContainer(
    hasQuickAction: Boolean,
    lottiePath: String,
    isQuickAction: Boolean,
    title: String,
    iconResId: Int,
    slot: Slot,
    onAddQuickAction: () -> Unit,
    onRemoveQuickAction: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(20.dp))
        HeaderWithIcon(painterResource(iconResId), title)
        Spacer(Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.camera_description_ios),
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.onBackground,
            modifier = Modifier.padding(horizontal = 32.dp),
        )
        // This flag picks the layout. Only the else branch uses lottiePath, and only it adds the
        // card background and MorseTutorial.
        if (hasQuickAction) {
            // The title and isQuickAction go only to this container, and the morse body sits
            // inside it with no nine-patch card around it.
            QuickActionPascalContainer(isQuickAction, title, onAddQuickAction, onRemoveQuickAction) {
                CameraMorseBody(hasQuickAction, slot)
            }
        } else {
            // This branch passes a single-item list holding the slot-dependent animation and its
            // description text.
            QuickActionHybridContainer(
                mutableListOf(
                    LottieAnimationData(lottiePath, stringResource(R.string.camera_animation_description))
                )
            ) {
                CameraMorseContainer(hasQuickAction, slot)
            }
        }
    }
}

@Composable
private fun CameraMorseContainer(hasQuickAction: Boolean, slot: Slot) {
    // Wraps the morse body in the graph background card, then MorseTutorial is placed after the
    // card in the caller's column.
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        drawableRes = R.drawable.graph_background,
    ) {
        CameraMorseBody(hasQuickAction, slot)
    }
    MorseTutorial()
}

@Composable
private fun CameraMorseBody(hasQuickAction: Boolean, slot: Slot) {
    Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp)) {
        // The header gets hasQuickAction and slot, so its content can differ between the two
        // layouts.
        MorseHeader(hasQuickAction, slot, stringResource(R.string.pusher))
        // Passes the "." pattern and true for the single take-photo row.
        MorseRow(stringResource(R.string.take_photo), ".", true)
    }
}

@Preview
@Composable
private fun CameraScreenPreview() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        // The preview renders only the morse card and tutorial, so the header, description and
        // quick-action containers do not appear.
        CameraMorseContainer(hasQuickAction = false, slot = Slot.BottomPusher)
    }
}
