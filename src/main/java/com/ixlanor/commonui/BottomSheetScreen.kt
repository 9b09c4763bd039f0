/*
 * Wraps Material's ModalBottomSheetLayout with a sheet that starts hidden, has square top corners,
 * a white background and a translucent black scrim. While the sheet is headed toward a shown
 * state, the status bar color animates toward the scrim color, and it fades to transparent once
 * the sheet heads back to hidden. The main content receives the same sheet state so it can open or
 * close the sheet.
 */
package com.ixlanor.commonui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.theme.ComposeThemeProvider

/**
 * Replaces the top corners of the theme's large shape, so only the bottom corners keep the theme's
 * rounding.
 */
private val noRadius: CornerSize = CornerSize(0.dp)
private val defaultSheetColor = Color.White
private val defaultScrimColor = Color.Black.copy(alpha = 0.32f)

@SuppressLint("ComposeModifierMissing")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetScreen(
	modifier: Modifier = Modifier,
	state: ModalBottomSheetState = rememberModalBottomSheetState(
		initialValue = ModalBottomSheetValue.Hidden,
	),
	shape: Shape = MaterialTheme.shapes.large.copy(topStart = noRadius, topEnd = noRadius),
	sheetColor: Color = defaultSheetColor,
	scrimColor: Color = defaultScrimColor,
	sheetContent: @Composable () -> Unit,
	content: @Composable (ModalBottomSheetState) -> Unit
) {
	// Reading targetValue rather than currentValue flips visible as soon as the sheet starts
	// moving, so the status bar fades in step with the sheet.
	val visible = remember { derivedStateOf { state.targetValue != ModalBottomSheetValue.Hidden } }.value
	// Passing Color.Unspecified as the scrim turns status bar tinting off entirely.
	if (scrimColor != Color.Unspecified) {
		AnimateStatusBarColor(visible = visible, targetColor = scrimColor)
	}
	ModalBottomSheetLayout(
		sheetContent = { sheetContent() },
		modifier = modifier,
		sheetState = state,
		sheetShape = shape,
		sheetBackgroundColor = sheetColor,
		scrimColor = scrimColor,
		content = { content(state) }
	)
}

// Tints the status bar with the scrim color while the sheet is shown.
@Composable
private fun AnimateStatusBarColor(visible: Boolean, targetColor: Color) {
	val context = LocalContext.current
	// Looked up once; if the context is not an Activity, window is null and the color writes below
	// do nothing.
	val window = remember {
		when (context) {
			is Activity -> context.window
			else -> null
		}
	}
	val color by animateColorAsState(
		targetValue = if (visible) targetColor else Color.Transparent,
		label = "StatusBarColor",
		animationSpec = tween()
	)
	// Keyed on the animated color, so every intermediate frame is written to the window.
	LaunchedEffect(color) {
		window?.statusBarColor = color.toArgb()
	}
}

@Preview
@Preview("night", uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun PreviewBottomSheetScreen(@PreviewParameter(ThemePreviewProviders::class) provider: ComposeThemeProvider) {
	PreviewWithBackground(provider) {
		BottomSheetScreen(
			sheetContent = {},
			content = {}
		)
	}
}
