/*
 * Wraps content in the app theme and provides a circular reveal. CircularRevealAnimation animates
 * a progress value between 0 and 1 and scales a clipping circle's radius by it. On first
 * composition it flips the target from 0 to 1, so the content expands. The content receives a
 * callback that flips the target again, which reverses the animation.
 */
package com.ixlanor.secondo.widget.compose

import android.app.Activity

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.core.view.WindowInsetsCompat

import com.ixlanor.commonui.AndroidComposeTheme
import com.ixlanor.secondo.provider.ProviderFactory

import kotlin.math.hypot

@Composable
fun BrandTheme(content: @Composable () -> Unit) {
    AndroidComposeTheme(ProviderFactory.themeProvider) {
        content()
    }
}

@Composable
fun CircularRevealAnimation(
    centerX: Float,
    centerY: Float,
    width: Float,
    height: Float,
    activity: Activity,
    content: @Composable (BoxScope, () -> Unit) -> Unit,
) {
    // The diagonal is used so the circle covers the whole area even from a corner; for example,
    // 300 × 400 gives 500.
    val finalRadius = hypot(
        width.toDouble(),
        height.toDouble(),
    ).toFloat()

    val animationProgress = remember { mutableFloatStateOf(0f) }

    // The curve is chosen from the current target: easeOut while heading to 1 and easeIn while
    // heading back to 0.
    val easeIn = CubicBezierEasing(0.58f, 0.0f, 1.0f, 1.0f)
    val easeOut = CubicBezierEasing(1.0f, 0.0f, 0.58f, 1.0f)

    // This height is subtracted from centerY below, which shifts the circle's centre up by the
    // status bar inset.
    val statusBarHeight = getStatusBarHeight(activity)

    val animationValue = animateFloatAsState(
        targetValue = animationProgress.floatValue,
        animationSpec = tween(
            durationMillis = activity.resources.getInteger(android.R.integer.config_mediumAnimTime),
            easing = if (animationProgress.floatValue == 1f) easeOut else easeIn,
        ),
        label = "",
    )

    // With Unit as the key, this runs once on entry and flips the target from 0 to 1 to start the
    // reveal.
    LaunchedEffect(Unit) {
        animationProgress.floatValue = if (animationProgress.floatValue == 1f) 0f else 1f
    }

    Box(
        modifier = Modifier
            .clip(
                CircularRevealShape(
                    centerX = centerX,
                    centerY = centerY - statusBarHeight,
                    finalRadius = finalRadius * animationValue.value,
                ),
            ),
        contentAlignment = Alignment.TopStart,
    ) { content.invoke(this) { animationProgress.floatValue = if (animationProgress.floatValue == 1f) 0f else 1f } }
}

fun getStatusBarHeight(activity: Activity): Int {
    // Reads the top status-bar inset, in pixels, from the decor view's current root insets.
    return WindowInsetsCompat.toWindowInsetsCompat(activity.window.decorView.rootWindowInsets).getInsets(WindowInsetsCompat.Type.statusBars()).top
}
