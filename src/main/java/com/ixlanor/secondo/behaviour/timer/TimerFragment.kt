/*
 * Shows a timer detail screen by hosting the Compose TimerScreen inside a ComposeView. newInstance
 * stores the slot under SLOT and the type "Timer" under TYPE in the fragment arguments.
 * onCreateView then hands TimerScreen the inherited hasQuickAction and slot, along with the
 * watch's increase/decrease timer capability.
 */
package com.ixlanor.secondo.behaviour.timer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot

class TimerFragment : BaseDetailsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    // The capability is read inside the content lambda, so it is queried again
                    // whenever this content recomposes rather than once when the view is created.
                    TimerScreen(hasQuickAction, ProviderFactory.watch.capabilities.hasIncreaseDecreaseTimer(), slot)
                }
            }
        }
    }

    companion object {
        fun newInstance(slot: Slot): TimerFragment {
            return TimerFragment().apply {
                arguments = Bundle().apply {
                    putSlot(SLOT, slot)
                    putString(TYPE, "Timer")
                }
            }
        }
    }
}
