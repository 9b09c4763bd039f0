/*
 * Shows the tutorial's animation above a caption for the current state, centred in a column.
 * Progress comes from the shared LottieAnimationState, so playback is driven elsewhere and this
 * class only draws it.
 */
package com.ixlanor.secondo.screens.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieAnimationState
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.onboarding.OnboardingDisplayWatchTutorial.State

internal class OnboardingDisplayWatchTutorialLottie2(
    private  val composition: LottieComposition?,
    private val lottie: LottieAnimationState,
) {
    @Composable
    operator fun invoke(baseMod: AnimatedContentScope, targetState: State) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Progress is given as a lambda, so lottie.progress is read whenever the animation
            // asks for it rather than once at composition. Crop scaling fills the bounds and may
            // cut off the edges. The composition is passed through as is, null included.
            LottieAnimation(
                composition = composition,
                progress = { lottie.progress },
                contentScale = ContentScale.Crop
            )
            // The when has no else, so it must name every State value, and adding a state means
            // adding a caption here.
            val text = when (targetState) {
                // Prime gets an empty caption, so only the animation carries meaning at that step.
                State.Prime -> ""
                State.Scroll -> stringResource(R.string.navigate)
                State.Select -> stringResource(R.string.watch_tutorial_substep_select)
                State.Back -> stringResource(R.string.generic_back)
            }
            Text(
                text = text,
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.h2
            )
        }
    }

}
