/*
 * Turns onboardingDirection into a one-argument function of PageDirection?, supplying the state,
 * callback and tutorial captured at construction. A null direction is passed on unchanged.
 */
package com.ixlanor.secondo.screens.onboarding

import com.ixlanor.commonui.PageDirection
import com.ixlanor.secondo.screens.onboarding.OnboardingDisplayWatchTutorial.State

class OnboardingDisplayWatchTutorialLambda2 (
    private val function: Function1<*, *>,
    private val tutorial: OnboardingDisplayWatchTutorial,
    private val state: State
) : Function1<PageDirection?, Unit> {
    override fun invoke(pageDirection: PageDirection?) {
        return OnboardingDisplayWatchTutorial.onboardingDirection(state, function, tutorial, pageDirection)
    }
}
