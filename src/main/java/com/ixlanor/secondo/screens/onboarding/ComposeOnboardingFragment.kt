package com.ixlanor.secondo.screens.onboarding

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.MainActivity

/** A step of the onboarding: it marks its [Onboarding.State] handled and asks for the next step. */
abstract class ComposeOnboardingFragment : ComposeFragment() {
    /** When false, back does nothing while this step shows. */
    var backAllowed = true

    val onboarding: Onboarding get() = (requireActivity() as MainActivity).onboarding

    open fun handlesState(state: Onboarding.State): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!backAllowed) requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {}
    }
}
