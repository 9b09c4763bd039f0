/*
 * Builds the Compose screen for an IFTTT behaviour. IftttScreen unwraps the plugin's behaviour as
 * a WatchApp and collects the watch's current quick action. It then hands derived flags and
 * callbacks to IftttContainer, which holds no watch references and so can be previewed with fixed
 * values. The container stacks a header, description and button block, an optional location
 * switch, and one of two morse sections. A CommonFlow of loading state swaps the button for a
 * spinner.
 */
package com.ixlanor.secondo.behaviour.ifttt

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.CapsText
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.HeaderWithIcon
import com.ixlanor.commonui.fadingEdgeTop
import com.ixlanor.commonui.Switch2
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.lottie.LottieFile
import com.ixlanor.secondo.widget.LottieAnimationData
import com.ixlanor.secondo.widget.QuickActionHybridContainer
import com.ixlanor.secondo.widget.QuickActionPascalContainer
import com.ixlanor.secondo.widget.compose.BackgroundCardNinePatchBox
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.secondo.widget.compose.MorseHeader
import com.ixlanor.secondo.widget.compose.MorseRow
import com.ixlanor.secondo.widget.compose.MorseTutorial
import com.ixlanor.secondo.widget.compose.PreviewWithLocals
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.Slot
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.Behaviour
import com.ixlanor.watch.behaviour.types.Ifttt
import com.ixlanor.watch.display.WatchApp
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Not an extension on ColumnScope, so the scope is passed in only to reach
 * align(CenterHorizontally) for the spinner. Every other child is emitted straight into the
 * caller's Column, because this function adds no layout of its own.
 */
@Composable
private fun IftttBase(scope: ColumnScope, onClick: () -> Unit, loading: Boolean) {
    Spacer(modifier = Modifier.height(20.dp))

    HeaderWithIcon(
        icon = painterResource(R.drawable.ic_ifttt),
        title = stringResource(R.string.ifttt_title),
    )

    Spacer(modifier = Modifier.height(32.dp))
    Text(
        stringResource(R.string.ifttt_behaviour_description),
        modifier = Modifier.padding(horizontal = 32.dp),
        color = MaterialTheme.colors.onBackground,
        style = MaterialTheme.typography.body1,
    )
    Spacer(modifier = Modifier.height(32.dp))
    // While loading, both the button and its caption are left out, so onClick cannot be triggered
    // again until the flow reports false.
    if (loading) {
        CircularProgressIndicator(
            modifier = with(scope) { Modifier.size(48.dp).align(Alignment.CenterHorizontally) },
            color = LocalAppColorHighlight.current,
        )
    } else {
        ButtonOutlined(
            onClick = onClick,
            content = { Text(stringResource(R.string.open_ifttt)) },
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            stringResource(R.string.ifttt_website_description),
            modifier = Modifier.padding(horizontal = 72.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.caption,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Stateless apart from collecting loading, which lets the preview drive it with constants.
 * showLocation and hasQuickAction together decide which sections appear.
 */
@Composable
internal fun IftttContainer(
    showLocation: Boolean,
    locationEnabled: Boolean,
    hasQuickAction: Boolean,
    path: String,
    title: String,
    slot: Slot,
    quickActionSelected: Boolean,
    onQuickActionSet: () -> Unit,
    onQuickActionRemove: () -> Unit,
    loading: CommonFlow<Boolean>,
    onLocationChanged: (Boolean) -> Unit,
    onClick: () -> Unit,
) {
    // Reads false until the flow first emits, and stops collecting while the lifecycle is below
    // STARTED.
    val loadingState by loading.collectAsStateWithLifecycle(false)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .fadingEdgeTop()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IftttBase(this, onClick, loadingState)
        if (showLocation) {
            Spacer(modifier = Modifier.height(32.dp))
            LocationCheckboxContainer(locationEnabled, onLocationChanged)
        }
        // Three outcomes: with a quick action, the assignable Pascal container; without one but
        // with a known slot, the hybrid container with an animation and a tutorial; otherwise no
        // morse section at all. For example, the preview's hasQuickAction=false and
        // showLocation=true take the hybrid branch.
        if (hasQuickAction) {
            QuickActionPascalContainer(
                isAssigned = quickActionSelected,
                title = title,
                onAssignClicked = onQuickActionSet,
                onUnAssignClicked = onQuickActionRemove,
            ) {
                // Inside this branch hasQuickAction is always true, and in the hybrid branch below
                // it is always false, so MorseHeader sees a fixed value per branch.
                IftttMorseBody(hasQuickAction, slot)
            }
        } else if (showLocation) {
            QuickActionHybridContainer(
                animations = mutableListOf(
                    LottieAnimationData(path, stringResource(R.string.ifttt_animation_title)),
                ),
                content = { IftttMorseContainer(hasQuickAction, slot) },
            )
        }
    }
}

/**
 * Emits a header and three rows that share one description and differ only in their dot pattern
 * (one, two or three dots). The last row passes true as its third argument.
 */
@Composable
private fun IftttMorseBody(hasQuickAction: Boolean, slot: Slot) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MorseHeader(hasQuickAction, slot, stringResource(R.string.pusher))
        MorseRow(stringResource(R.string.ifttt_overview_description), ".")
        MorseRow(stringResource(R.string.ifttt_overview_description), "..")
        MorseRow(stringResource(R.string.ifttt_overview_description), "...", true)
    }
}

/**
 * The card and the tutorial are siblings, so both are placed by whatever layout calls this.
 */
@Composable
private fun IftttMorseContainer(hasQuickAction: Boolean, slot: Slot) {
    BackgroundCardNinePatchBox(
        modifier = Modifier.padding(8.dp),
        drawableRes = R.drawable.graph_background,
        content = { IftttMorseBody(hasQuickAction, slot) },
    )
    MorseTutorial()
}

/**
 * Entry point that connects the behaviour plugin and the watch manager to the stateless container.
 */
@Composable
fun IftttScreen(
    hasQuickAction: Boolean,
    ifttt: Ifttt,
    slot: Slot,
    behaviourPlugin: BehaviourPlugin<Behaviour>,
    watch: WatchProvider,
    onLocationChanged: (Boolean) -> Unit,
    onClick: () -> Unit,
) {
    // If the behaviour is not a WatchApp, the screen returns before composing anything.
    val ifttApp = behaviourPlugin.behaviour as? WatchApp ?: return
    // Null until the flow emits; afterwards the screen marks the quick action as selected when its
    // id matches this app's id.
    val quickAction = watch.watchManager.behaviours.quickActionFlow().collectAsStateWithLifecycle(null).value
    val quickActionSelected = quickAction?.id == ifttApp.id
    // showLocation is false only for Slot.NotInitialized. The path picks the bottom animation for
    // BottomPusher and the top one for every other slot, but it is only shown in the hybrid
    // branch, which needs an initialised slot.
    IftttContainer(
        showLocation = slot != Slot.NotInitialized,
        locationEnabled = ifttt.locationEnabled,
        hasQuickAction = hasQuickAction,
        path = (if (slot == Slot.BottomPusher) LottieFile.DvPusherIftttBottom else LottieFile.DvPusherIftttTop).path,
        title = stringResource(behaviourPlugin.nameId),
        slot = slot,
        quickActionSelected = quickActionSelected,
        onQuickActionSet = { watch.watchManager.behaviours.setQuickAction(ifttApp) },
        onQuickActionRemove = { watch.watchManager.behaviours.removeQuickAction(ifttApp) },
        loading = ifttt.isLoading(),
        onLocationChanged = onLocationChanged,
        onClick = onClick,
    )
}

@Preview
@Composable
private fun IftttScreenPreview() {
    // Remembered so that recomposition keeps the same flow instead of building a new one.
    val loading: CommonFlow<Boolean> = remember { MutableStateFlow(false).asCommonFlow() }
    PreviewWithLocals(FestinaComposeThemeProvider) {
        IftttContainer(
            showLocation = true,
            locationEnabled = false,
            hasQuickAction = false,
            path = LottieFile.DvPusherIftttTop.path,
            title = "Ifttt",
            slot = Slot.BottomPusher,
            quickActionSelected = false,
            onQuickActionSet = {},
            onQuickActionRemove = {},
            loading = loading,
            onLocationChanged = {},
            onClick = {},
        )
    }
}

/**
 * The switch keeps its own state, seeded from initChecked. Since remember has no key, later
 * changes to initChecked are ignored while this stays in composition.
 */
@Composable
private fun LocationCheckboxContainer(initChecked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    val checked = remember { mutableStateOf(initChecked) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 32.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width the switch leaves over, which keeps the
        // switch at the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CapsText(
                text = stringResource(R.string.include_location),
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.button,
            )
            Text(
                text = stringResource(R.string.ifttt_location_checkbox_description),
                modifier = Modifier.fillMaxWidth().align(Alignment.Start),
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.caption,
            )
        }
        Switch2(
            checked = checked.value,
            onCheckedChange = { check ->
                checked.value = check
                onCheckedChange(check)
            },
            modifier = Modifier.align(Alignment.Top).padding(start = 8.dp).focusable(enabled = false),
        )
    }
}
