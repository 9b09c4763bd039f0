/*
 * Holds three lambdas that draw hand images for watch layouts, each run inside a BoxScope and
 * given a Float. Every hand is a HandAnimated at HandPosition.Center, with a third argument of 20
 * or -20. Only the second lambda uses its Float, passing it on to both of its hands and to two
 * Overlay images.
 */
package com.ixlanor.secondo.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.ixlanor.commonui.HandAnimated
import com.ixlanor.commonui.HandPosition
import com.ixlanor.commonui.Overlay

import com.ixlanor.secondo.R

internal object `ComposableSingletons$WatchLayoutKt` {
    /**
     * Ignores its Float and draws four hands, switching between 20 and -20 from one hand to the
     * next.
     */
    internal val lambda_1: @Composable BoxScope.(Float) -> Unit = {
        HandAnimated(
            painterResource(R.drawable.sketch_main_min),
            HandPosition.Center, 20.0f,
        )
        HandAnimated(
            painterResource(R.drawable.sketch_main_hr),
            HandPosition.Center, -20.0f,
        )
        HandAnimated(
            painterResource(R.drawable.sketch_sub1_hr),
            HandPosition.Center, 20.0f,
        )
        HandAnimated(
            painterResource(R.drawable.sketch_sub1_min),
            HandPosition.Center, -20.0f,
        )
    }

    /**
     * Passes false and the received value to each hand. The overlays come last, so the Box draws
     * them above the hands.
     */
    internal val lambda_2: @Composable BoxScope.(Float) -> Unit = { value ->
        HandAnimated(
            painterResource(R.drawable.onboarding_hour_hand),
            HandPosition.Center, 20.0f, false, value,
        )
        HandAnimated(
            painterResource(R.drawable.onboarding_minute_hand),
            HandPosition.Center, -20.0f, false, value,
        )
        Overlay(
            Modifier, painterResource(R.drawable.onboarding_the_crown),
            value)
        Overlay(
            Modifier, painterResource(R.drawable.onboarding_arrow),
            value)
    }

    /**
     * Draws a single hand with -20 and leaves the Float unused.
     */
    internal val lambda_3: @Composable BoxScope.(Float) -> Unit = {
        HandAnimated(
            painterResource(R.drawable.small_hand_android), HandPosition.Center,
            -20.0f)
    }
}
