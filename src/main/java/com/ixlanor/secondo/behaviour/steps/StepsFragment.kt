/*
 * Shows the steps behaviour's page for a slot and leads on to the activity screen. The screen gets
 * the slot, the watch, the type and the plugin's behaviour from the base details fragment, and its
 * trailing callback opens ActivityFragment.
 */
package com.ixlanor.secondo.behaviour.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.activity.ActivityFragment
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot

class StepsFragment : BaseDetailsFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                StepsScreen(slot, ProviderFactory.getWatch(), type, behaviourPlugin.behaviour, "") {
                    mainController.gotoNextFragment(ActivityFragment.newInstance())
                }
            }
        }
    }

    companion object {
        /**
         * The slot and Steps.TYPE go in the arguments under the SLOT and TYPE keys.
         */
        fun newInstance(slot: Slot) = StepsFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, Steps.TYPE)
            }
        }
    }
}
