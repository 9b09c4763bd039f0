/*
 * Hosts the webhook page in Compose with the brand theme. It takes no slot, and its feedback
 * action goes to the labs feedback mail.
 */
package com.ixlanor.secondo.behaviour.webhook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail
import com.ixlanor.secondo.widget.compose.BrandTheme

/** The webhook behaviour's page: a URL for each press. */
class WebhookFragment : BaseFragment() {
    override val name: String
        get() = "WebhookFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                // Whatever the screen passes to onFeedback is forwarded to showLabsFeedbackMail on
                // this fragment's context.
                WebhookScreen("webhook", onFeedback = { context.showLabsFeedbackMail(it) })
            }
        }
    }
}
