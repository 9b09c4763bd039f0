/*
 * Draws an onboarding watch face in Compose inside a classic Android view: hour and minute hands,
 * a circular progress ring and crown button and arrow overlays. Callers drive it from outside. The
 * watch-hand start and cancel methods change a spin state, and Content's LaunchedEffect reacts to
 * it through animateHandsSpin. startButtonAndArrowAnimations sets a counter and a flag that
 * Overlays' LaunchedEffect turns into a loop of crown nudges. Hand progress runs from 0 to 1, one
 * full turn added to each hand's start angle, and currentPercentage feeds the ring.
 */
package com.ixlanor.secondo.screens.onboarding

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.VisibleForTesting
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationResult
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.Hand
import com.ixlanor.commonui.HandPosition
import com.ixlanor.commonui.Overlay
import com.ixlanor.commonui.Watch
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.allowImageUpscaling
import com.ixlanor.secondo.widget.compose.BrandTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

@Suppress("LongParameterList", "PropertyName", "SwallowedException", "TooGenericExceptionCaught")
class OnboardingWatchAnimationsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The hour turn of 17280 ms is exactly four minute turns of 4320 ms, so while spinning the
         * hour hand goes round once for every four minute-hand turns.
         */
        const val WATCH_HANDS_END_DURATION = 2592L
        private const val WATCH_HOUR_HAND_ANIMATION_DURATION = 17280
        private const val WATCH_MINUTE_HAND_ANIMATION_DURATION = 4320
    }

    @Suppress("MemberVisibilityCanBePrivate")
    @VisibleForTesting
    val maxAngle = 360f

    @Suppress("MemberVisibilityCanBePrivate")
    @VisibleForTesting
    val initAngleHours = maxAngle * 10 / 12 // 10 o'clock

    @Suppress("MemberVisibilityCanBePrivate")
    @VisibleForTesting
    val initAngleMinutes = maxAngle * 1 / 6 // 10 minutes

    @VisibleForTesting val buttonStartDelayMs = 200L

    @VisibleForTesting val buttonMovementDurationMs = 1_200L

    @VisibleForTesting val holdDurationMs = 1_000L

    @VisibleForTesting val arrowAlphaDurationMs = 200L

    private val repeatDelayMs = 1_500L

    /**
     * Negative dp values shift the overlays left, since the offset lambdas below apply them as the
     * x component.
     */
    private val arrowMovementDp = -8

    private val buttonMovementDp = -4

    private val buttonMaxAnimations = 3

    /**
     * Passes still left in the crown loop; the loop rereads it before every pass, so writing it
     * from outside extends or ends a running loop.
     */
    private val animateButtonAndArrowAmount = mutableIntStateOf(0)

    /**
     * Key of the overlay LaunchedEffect; it must go back to false when the loop ends, or a later
     * start would not change the key and nothing would relaunch.
     */
    private var animateButtonAndArrow by mutableStateOf(false)

    enum class HandsSpinAnimationState { IDLE, SPIN, END }
    /**
     * Key of the hand LaunchedEffect in Content; every change cancels the running hand coroutines
     * and runs animateHandsSpin for the new value.
     */
    private val currentHandsSpinAnimationState = mutableStateOf(HandsSpinAnimationState.IDLE)

    /**
     * Passed straight to the ring as its progress; the ring is shown only while this is above
     * zero.
     */
    val currentPercentage = mutableFloatStateOf(0f)

    @Composable
    fun Overlays(fraction: Float) {
        // Remembered here, so the crown positions and arrow alpha survive recomposition. Alpha
        // starts at 0, so the arrow stays hidden until the loop fades it in.
        val animProgressCrownButton = remember { Animatable(initialValue = 0f) }
        val animProgressCrownArrow = remember { Animatable(initialValue = 0f) }
        val animAlphaCrownArrow = remember { Animatable(initialValue = 0f) }

        // Relaunches whenever the flag flips; the false relaunch after a loop ends does nothing.
        LaunchedEffect(animateButtonAndArrow) {
            if (animateButtonAndArrow) {
                animateButtonAndArrow(
                    animProgressCrownButton,
                    animProgressCrownArrow,
                    animAlphaCrownArrow,
                )
            }
        }

        // Vertical offsets are fixed at zero, so the crown overlays only ever move sideways.
        val crownYOffset = 0.dp
        Overlay(
            modifier = Modifier.offset {
                IntOffset(animProgressCrownButton.value.dp.roundToPx(), crownYOffset.roundToPx())
            },
            painter = painterResource(R.drawable.onboarding_the_crown),
            scale = fraction,
        )

        val arrowYOffset = 0.dp
        Overlay(
            modifier = Modifier
                .offset { IntOffset(animProgressCrownArrow.value.dp.roundToPx(), arrowYOffset.roundToPx()) }
                .graphicsLayer { alpha = animAlphaCrownArrow.value },
            painter = painterResource(R.drawable.onboarding_arrow),
            scale = fraction,
        )
    }

    @Composable
    private fun Progressbar(progressbarPercentage: () -> Float, progressbarVisible: () -> Boolean) {
        // Smooths jumps in the incoming value over 500 ms instead of redrawing the ring in steps.
        val animateProgressbar by animateFloatAsState(
            progressbarPercentage(),
            animationSpec = tween(500, easing = LinearOutSlowInEasing),
            label = "progress",
        )
        AnimatedVisibility(visible = progressbarVisible(), enter = fadeIn()) {
            CircularProgressIndicator(
                progress = animateProgressbar,
                modifier = Modifier.size(145.dp),
                color = MaterialTheme.colors.secondary,
                strokeWidth = 6.dp,
                backgroundColor = MaterialTheme.colors.onBackground.copy(alpha = 0.2f),
            )
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun animateButtonAndArrow(
        animProgressCrownButton: Animatable<Float, AnimationVector1D>,
        animProgressCrownArrow: Animatable<Float, AnimationVector1D>,
        animAlphaCrownArrow: Animatable<Float, AnimationVector1D>,
    ) = coroutineScope {
        // One pass: the arrow fades in over 200 ms, then two parallel 3600 ms runs. The button
        // waits 200, moves 1200, holds 1000 and returns 1200. The arrow moves 1200, holds 1000,
        // returns 1200 and fades 200. A 1500 ms pause follows, about 5300 ms per pass and 15.9 s
        // for three. After a cancel the decrement leaves -1, which still ends the loop.
        while (animateButtonAndArrowAmount.intValue > 0) {
            animAlphaCrownArrow.animateTo(arrowAlphaDurationMs, 1f)

            val animateCrownButtonJob = launch {
                delay(buttonStartDelayMs)
                animProgressCrownButton.animateTo(
                    buttonMovementDurationMs,
                    buttonMovementDp.toFloat(),
                )
                delay(holdDurationMs)
                animProgressCrownButton.animateTo(buttonMovementDurationMs, 0f)
            }
            val animateCrownArrowJob = launch {
                animProgressCrownArrow.animateTo(
                    buttonMovementDurationMs,
                    arrowMovementDp.toFloat(),
                )
                delay(holdDurationMs)
                animProgressCrownArrow.animateTo(buttonMovementDurationMs, 0f)
                animAlphaCrownArrow.animateTo(arrowAlphaDurationMs, 0f)
            }
            // Waiting for both jobs keeps the pause and the counter step from starting before the
            // crown and arrow are back at rest.
            joinAll(animateCrownButtonJob, animateCrownArrowJob)
            delay(repeatDelayMs)
            animateButtonAndArrowAmount.intValue--
        }
        // Clearing the flag here is what lets the next start trigger the effect again.
        animateButtonAndArrow = false
    }

    @Suppress("MagicNumber")
    fun animateHandsSpin(
        scope: CoroutineScope,
        hourHandAnimProgress: Animatable<Float, AnimationVector1D>,
        minuteHandAnimProgress: Animatable<Float, AnimationVector1D>,
    ) {
        // IDLE snaps both hands back to their 10:10 start angles.
        when (currentHandsSpinAnimationState.value) {
            HandsSpinAnimationState.IDLE -> scope.launch {
                minuteHandAnimProgress.snapTo(0f)
                hourHandAnimProgress.snapTo(0f)
            }
            // Both animations restart from 0 after reaching 1. That jump cannot be seen, because
            // the rotation is taken modulo 360 and 0 and 1 give the same angle.
            HandsSpinAnimationState.SPIN -> {
                scope.launch {
                    minuteHandAnimProgress.animateTo(
                        1f,
                        animationSpec = infiniteRepeatable(
                            tween(WATCH_MINUTE_HAND_ANIMATION_DURATION, easing = LinearEasing),
                        ),
                    )
                }
                scope.launch {
                    hourHandAnimProgress.animateTo(
                        1f,
                        animationSpec = infiniteRepeatable(
                            tween(WATCH_HOUR_HAND_ANIMATION_DURATION, easing = LinearEasing),
                        ),
                    )
                }
            }
            // The targets bring each hand to 360 degrees, that is 0: minute (360 - 60) / 360 ≈
            // 0.833, giving 300 + 60; hour (360 - 300) / 360 ≈ 0.167, giving 60 + 300. The
            // animations start from wherever the spin left each hand, so a hand can turn either
            // way.
            HandsSpinAnimationState.END -> {
                scope.launch {
                    minuteHandAnimProgress.animateTo(
                        (maxAngle - initAngleMinutes) * 1.0f / maxAngle,
                        animationSpec = tween(WATCH_HANDS_END_DURATION.toInt(), easing = LinearOutSlowInEasing),
                    )
                }
                scope.launch {
                    hourHandAnimProgress.animateTo(
                        (maxAngle - initAngleHours) * 1.0f / maxAngle,
                        animationSpec = tween(WATCH_HANDS_END_DURATION.toInt(), easing = LinearOutSlowInEasing),
                    )
                }
            }
        }
    }

    /**
     * Takes the duration first, so calls such as animateTo(arrowAlphaDurationMs, 1f) bind here
     * rather than to the member, and each one gets a LinearOutSlowIn tween.
     */
    @SuppressLint("RestrictedApi")
    private suspend fun Animatable<Float, AnimationVector1D>.animateTo(
        duration: Long,
        targetValue: Float,
    ): AnimationResult<Float, AnimationVector1D> = animateTo(
        targetValue = targetValue,
        animationSpec = tween(duration.toInt(), easing = LinearOutSlowInEasing),
    )

    @Composable
    override fun Content() {
        BrandTheme {
            val hourHandAnimProgress = remember { Animatable(initialValue = 0f) }
            val minuteHandAnimProgress = remember { Animatable(initialValue = 0f) }
            // Cancelling through a key change also stops the infinite SPIN animations when the
            // state moves to END.
            LaunchedEffect(key1 = currentHandsSpinAnimationState.value) {
                animateHandsSpin(this, hourHandAnimProgress, minuteHandAnimProgress)
            }

            val watchCrownFaceResource = painterResource(R.drawable.onboarding_watch_crown_body)
            Box(contentAlignment = Alignment.Center) {
                // Passed as lambdas, so the state is read inside Progressbar rather than by this
                // Box.
                Progressbar({ currentPercentage.floatValue }, { currentPercentage.floatValue > 0f })

                // Rotation adds a full turn per unit of progress to the start angle. With hour
                // progress 0.5 that gives 180 + 300 = 480, and 480 % 360 is 120 degrees.
                Watch(
                    modifier = Modifier.allowImageUpscaling(LocalContext.current, watchCrownFaceResource),
                    main = watchCrownFaceResource,
                ) { fraction ->
                    Hand(
                        painter = painterResource(R.drawable.onboarding_hour_hand),
                        position = HandPosition.Center,
                        rotation = {
                            val angle = maxAngle * hourHandAnimProgress.value + initAngleHours
                            angle % maxAngle
                        },
                        scale = fraction,
                    )

                    Hand(
                        painter = painterResource(R.drawable.onboarding_minute_hand),
                        position = HandPosition.Center,
                        rotation = {
                            val angle = maxAngle * minuteHandAnimProgress.value + initAngleMinutes
                            angle % maxAngle
                        },
                        scale = fraction,
                    )
                    // Uses the same fraction as the hands, so the crown overlays scale with the
                    // watch face.
                    Overlays(fraction)
                }
            }
        }
    }

    @Suppress("MagicNumber")
    fun startButtonAndArrowAnimations() {
        // If a loop is already running, the flag is already true and the effect does not relaunch;
        // resetting the counter gives that loop three more passes.
        animateButtonAndArrowAmount.intValue = buttonMaxAnimations
        animateButtonAndArrow = true
    }

    fun cancelButtonAndArrowAnimations() {
        // Only stops further passes; the current pass runs to its end, and the flag stays true
        // until then.
        animateButtonAndArrowAmount.intValue = 0
    }

    fun startWatchHandAnimations() {
        currentHandsSpinAnimationState.value = HandsSpinAnimationState.SPIN
    }

    fun cancelWatchHandAnimations() {
        // Moves to END rather than IDLE, so the hands glide to the 0-degree position instead of
        // stopping where they are.
        currentHandsSpinAnimationState.value = HandsSpinAnimationState.END
    }
}
