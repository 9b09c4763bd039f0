package com.ixlanor.secondo.screens.onboarding

import androidx.compose.runtime.Composable

class OnboardingWearWatchFragment : ComposeOnboardingFragment() {

    companion object {
        fun newInstance() = OnboardingWearWatchFragment().also {
            // Back navigation is turned off for this step.
            it.backAllowed = false
        }
    }

    override val name: String = "OnboardingWearingFragment"

    /**
     * Marks WEAR_WATCH handled before calling updateState, so the update sees this step as already
     * done.
     */
    private fun finishScreen() {
        onboarding.setHandled(Onboarding.State.WEAR_WATCH)
        onboarding.updateState()
    }

    @Composable
    override fun ComposeContent() {
        WearingWatchScreen(
            onClick = { finishScreen() },
        )
    }

    override fun handlesState(state: Onboarding.State) = state == Onboarding.State.WEAR_WATCH
}
