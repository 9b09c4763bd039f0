/*
 * Shows an end-of-life notice as a modal bottom sheet that the user cannot dismiss, hosted inside
 * a ComposeView. showEndOfLife makes the view visible and sets its content: a sheet that starts
 * expanded, refuses every requested state change, and is hidden or shown again as the model's
 * keepOpen flow emits. While the sheet's target state is not hidden, StatusBarColorAnimation fades
 * the status bar toward the scrim color and passes each animated color to the caller. EolDialog
 * wraps EolContent, which shows a title, a body text and a button that calls onNavigateToAppStore.
 */
package com.ixlanor.secondo.screens.eol

import android.view.View
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.commonui.ButtonOutlined
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel

/**
 * Shared by the sheet's scrim and the status bar animation so both darken to the same tint: black
 * at 32% alpha.
 */
private val scrimColor = Color.Black.copy(alpha = 0.32f)

@Composable
fun EolContent(onNavigateToAppStore: () -> Unit) {
    // wrapContentHeight sizes the sheet to its content, and animateContentSize animates any change
    // in that height.
    Box(
        modifier = Modifier
            .animateContentSize()
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        // Scrolling keeps the button reachable when the text is taller than the space the sheet
        // gets.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 32.dp)
        ) {
            Text(
                text = stringResource(R.string.eol_app_not_supported_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp, bottom = 24.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1,
            )
            Text(
                text = stringResource(R.string.eol_app_not_supported_body),
                style = MaterialTheme.typography.body1,
            )
            ButtonOutlined(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 48.dp, bottom = 56.dp)
                    .fillMaxWidth(),
                onClick = onNavigateToAppStore,
            ) {
                Text(text = stringResource(R.string.eol_app_not_supported_button))
            }
        }
    }
}

@Composable
@OptIn(ExperimentalMaterialApi::class)
internal fun EolDialog(
    state: ModalBottomSheetState,
    onNavigateToAppStore: () -> Unit,
) {
    // With gestures disabled the sheet cannot be dragged. The empty trailing content leaves only
    // the scrim behind the sheet.
    ModalBottomSheetLayout(
        sheetState = state,
        sheetContent = { EolContent(onNavigateToAppStore) },
        sheetGesturesEnabled = false,
        sheetShape = RectangleShape,
        sheetBackgroundColor = Color.White,
        scrimColor = scrimColor,
    ) {
    }
}

@Composable
private fun PreviewWhatsNewBottomSheet() {
    AndroidComposeTheme(FestinaComposeThemeProvider) {
        EolContent(onNavigateToAppStore = {})
    }
}

@Composable
internal fun StatusBarColorAnimation(dialogOpen: Boolean, onColorChange: (Color) -> Unit) {
    // Goes from transparent to the scrim color when the dialog opens and back when it closes,
    // using a default tween.
    val color by animateColorAsState(
        targetValue = if (dialogOpen) scrimColor else Color.Transparent,
        label = "StatusBarColor",
        animationSpec = tween(),
    )
    // Keyed on the animated color, so this restarts on every new value and the caller receives
    // each intermediate color, not only the final one.
    LaunchedEffect(color) { onColorChange(color) }
}

fun ComposeView.showEndOfLife(model: UserMessageDialogModel.EndOfLife, onNavigateToAppStore: () -> Unit, setStatusBarColor: (Color) -> Unit) {
    // The view is made visible before its content is set, and nothing here hides it again.
    this.visibility = View.VISIBLE
    this.setContent {
        BrandTheme {
            // The sheet must not be dismissed by the user
            @OptIn(ExperimentalMaterialApi::class)
            val sheetState = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Expanded,
                confirmValueChange = { false },
                skipHalfExpanded = true
            )

            // targetValue becomes Hidden as soon as a hide starts, so the status bar fade runs
            // alongside the sheet animation instead of after it. remember keeps the same derived
            // state across recompositions.
            val isSheetOpen = remember { derivedStateOf { sheetState.targetValue != ModalBottomSheetValue.Hidden } }

            // The initial value true matches the expanded start, so nothing is hidden before the
            // flow first emits.
            val keepOpen = model.keepOpen.collectAsStateWithLifecycle(true)
            // Reruns only when the value changes, so each emission of keepOpen shows or hides the
            // sheet once. The sheet starts expanded: show() before its first layout finds no
            // anchors and would hide it, so it is only called on a hidden sheet.
            LaunchedEffect(keepOpen.value) { if (!keepOpen.value) sheetState.hide() else if (!sheetState.isVisible) sheetState.show() }

            // Feeds the open flag to the status bar animation, which reports colors through
            // setStatusBarColor.
            StatusBarColorAnimation(isSheetOpen.value, setStatusBarColor)

            EolDialog(
                state = sheetState,
                onNavigateToAppStore = onNavigateToAppStore,
            )
        }
    }
}
