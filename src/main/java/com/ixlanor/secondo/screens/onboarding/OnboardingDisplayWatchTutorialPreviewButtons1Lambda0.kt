package com.ixlanor.secondo.screens.onboarding

/**
 * A no-op handler lets preview buttons be clicked without any effect.
 */
class OnboardingDisplayWatchTutorialPreviewButtons1Lambda0 : Function1<OnboardingDisplayWatchTutorial.State, Unit> {
    // Preview callback: the new state is ignored.
    override fun invoke(state: OnboardingDisplayWatchTutorial.State) {
    }
}
