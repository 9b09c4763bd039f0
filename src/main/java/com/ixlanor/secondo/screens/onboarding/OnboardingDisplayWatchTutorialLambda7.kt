/*
 * Keeps the arguments for onboardingContent7 and replays them on each call, which makes that
 * content a plain function of a composer and change flags.
 */
package com.ixlanor.secondo.screens.onboarding

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.ixlanor.secondo.screens.onboarding.OnboardingDisplayWatchTutorial.State

class OnboardingDisplayWatchTutorialLambda7 (
    private val changed: Int,
    private val changed1: Int,
    private val modifier: Modifier,
    private val state: State,
    private val tutorial: OnboardingDisplayWatchTutorial,
    private val function: Function1<*, *>
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changedState: Int) {
        // Only the composer and changedState come from the caller; everything else is fixed at
        // construction.
        return OnboardingDisplayWatchTutorial.onboardingContent7(tutorial, modifier, state, function, changed, changed1, composer, changedState)
    }

}
