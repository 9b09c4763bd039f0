/*
 * Compose host for the habit tracker. It passes HabitTrackerProvider.count and a feedback action
 * to HabitTrackerScreen; the action opens the labs feedback mail with the value the screen hands
 * to it.
 */
package com.ixlanor.secondo.behaviour.habittracker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.habittracker.HabitTrackerProvider
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail
import com.ixlanor.secondo.widget.compose.BrandTheme

/** The habit tracker's page: set up a habit, then count it towards its goal. */
class HabitTrackerFragment : BaseFragment() {
    override val name: String
        get() = "HabitTrackerFragment"

    /**
     * The opt-in allows the experimental Material API used by what is composed here.
     */
    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                // Inside apply, context is the ComposeView's context, which is the fragment's
                // requireContext().
                HabitTrackerScreen(HabitTrackerProvider.count, onFeedback = { context.showLabsFeedbackMail(it) })
            }
        }
    }
}
