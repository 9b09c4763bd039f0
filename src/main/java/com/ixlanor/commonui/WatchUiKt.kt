/*
 * Draws an analog watch in Compose: Watch measures a dial image, derives a scale factor from its
 * on-screen size and hands that scale to the hands lambda. Hand draws a scaled painter aligned in
 * the box and rotated about a pivot chosen by its position. HandAnimated keeps an Animatable and
 * tweens it to each new rotation, first shifting its start by a lap so the sweep takes the shorter
 * way round.
 */
package com.ixlanor.commonui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration.Companion.seconds

val minAnimationTime = 0.7.seconds

val animationTimePerFullLap = 2.seconds

/**
 * Duration division gives 2000/360 ≈ 5.56 ms per degree, which inWholeMilliseconds truncates to 5
 * ms when used below.
 */
val animationTimePerDegree = animationTimePerFullLap / 360

@Composable
fun BoxScope.Hand(painter: Painter, position: HandPosition, rotation: () -> Float, scale: Float = 1F) {
    // Intrinsic size is in pixels; toDp divides by density, so the image covers exactly the scaled
    // pixel size.
    val intrinsicSize = painter.intrinsicSize * scale
    val size = Modifier
        .align(position.alignment)
        .size(width = intrinsicSize.width.toDp(), height = intrinsicSize.height.toDp())

    val graphicsLayer = when (position) {
        HandPosition.Center ->
            size.graphicsLayer {
                // The x-axis of the distance space is:
                //  0.0 to the left of the hand center,
                //  0.5 at the hand center,
                //  1.0 to the right of the hand center.
                // The y-axis of the distance space is:
                //  0.0 at the top of the hand,
                //  0.5 at the vertical of the hand center,
                //  1.0 at the bottom of the hand.
                val ratioY = 1F - intrinsicSize.width / 2 / intrinsicSize.height
                transformOrigin = TransformOrigin(0.5F, ratioY)
                rotationZ = rotation.invoke()
            }

        HandPosition.Left, HandPosition.Right ->
            size.graphicsLayer {
                // Side hands spin about their own middle.
                transformOrigin = TransformOrigin.Center
                rotationZ = rotation.invoke()
            }
    }

    Image(painter = painter, contentDescription = "", modifier = graphicsLayer)
}

@Composable
fun BoxScope.HandAnimated(painter: Painter, position: HandPosition, rotation: Float, animated: Boolean = true, scale: Float = 1F) {
    val rotationAnim = remember { Animatable(rotation) }

    LaunchedEffect(rotation) {
        if (!animated) {
            rotationAnim.snapTo(rotation)
        } else {
            // Calculates time in milliseconds when going animationTimePerDegree
            val roundedRotation = changeCurrent(rotationAnim.value, rotation)
            // From 350 to 10, changeCurrent returns -10, so the sweep is 20 degrees × 5 ms = 100
            // ms, raised to the 700 ms minimum.
            val time = max(minAnimationTime.inWholeMilliseconds, (abs(roundedRotation - rotation) * animationTimePerDegree.inWholeMilliseconds).toLong()).toInt()

            // The shifted start differs by a whole lap, so the snap shows no visible jump.
            rotationAnim.snapTo(roundedRotation)
            rotationAnim.animateTo(targetValue = rotation, animationSpec = tween(durationMillis = time, easing = LinearOutSlowInEasing))
        }
    }
    // The rotation is read inside the graphicsLayer block rather than here.
    Hand(painter, position, { rotationAnim.value }, scale)
}

/** If we rotate the animation more then 360 degrees it will start rotating the wrong way,
 *  changeCurrent will get current angle in the 0-360 range.
 */
private fun changeCurrent(current: Float, target: Float): Float {
    val circle = 360F
    val roundedCurrent = current % circle
    val roundedTarget = target % circle

    // Adding a lap before the remainder keeps both distances in 0 to 360 when the remainders are
    // non-negative. Kotlin's % keeps the sign of the dividend, so negative angles stay negative.
    val distToTarget: Float = (roundedTarget - roundedCurrent + circle) % circle
    val distToCurrent: Float = (roundedCurrent - roundedTarget + circle) % circle

    // From 10 to 350, distToTarget is 340 and distToCurrent is 20, so the start becomes 370 and
    // the hand turns 20 degrees back.
    return if (distToTarget <= distToCurrent && roundedTarget < roundedCurrent) {
        roundedCurrent - circle
    } else if (distToTarget > distToCurrent && roundedTarget > roundedCurrent) {
        roundedCurrent + circle
    } else {
        roundedCurrent
    }
}

@Composable
fun Overlay(modifier: Modifier = Modifier, painter: Painter, scale: Float) {
    val intrinsicSize = painter.intrinsicSize * scale
    val size = modifier.size(width = intrinsicSize.width.toDp(), height = intrinsicSize.height.toDp())

    Image(painter = painter, contentDescription = "", modifier = size)
}

@Composable
fun Watch(modifier: Modifier = Modifier, main: Painter, hands: @Composable BoxScope.(scale: Float) -> Unit) {
    val scale = remember { mutableFloatStateOf(1f) }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Image(painter = main, contentDescription = "", modifier = modifier
            .onSizeChanged {
                with(main.intrinsicSize) {
                    // The smaller ratio keeps the whole dial visible, e.g. a 400×300 px area and a
                    // 200×200 dial give min(1.5, 2) = 1.5.
                    scale.value = min(it.height / height, it.width / width)
                }
            },
        )

        // The hands draw at scale 1 until the first size change arrives.
        hands(scale.value)
    }
}

@Composable
fun Float.toDp() = with(LocalDensity.current) { (this@toDp / density).dp }
