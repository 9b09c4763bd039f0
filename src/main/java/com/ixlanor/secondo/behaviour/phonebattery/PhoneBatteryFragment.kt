/*
 * Hosts the phone battery page in Compose with the brand theme, and wires its feedback action to
 * the labs feedback mail.
 */
package com.ixlanor.secondo.behaviour.phonebattery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail
import com.ixlanor.secondo.widget.compose.BrandTheme

/** The phone battery behaviour's page. */
class PhoneBatteryFragment : BaseFragment() {
    override val name: String
        get() = "PhoneBatteryFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                // Whatever the screen passes to onFeedback is forwarded to showLabsFeedbackMail on
                // this fragment's context.
                PhoneBatteryScreen(onFeedback = { context.showLabsFeedbackMail(it) })
            }
        }
    }
}
