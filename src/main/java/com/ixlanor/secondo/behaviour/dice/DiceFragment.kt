/*
 * Hosts the dice behaviour's detail page: the factory builds the fragment with its slot and type
 * arguments, and the view is a ComposeView that renders DiceScreen inside BrandTheme, sending
 * feedback text out to a mail helper.
 */
package com.ixlanor.secondo.behaviour.dice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.dice.Dice

class DiceFragment : BaseDetailsFragment() {

    companion object {
        /**
         * Build the fragment through this factory so the slot and Dice.TYPE travel in the
         * arguments Bundle, which Android restores when it recreates the fragment.
         */
        fun newInstance(slot: Slot): BaseDetailsFragment {
            val instance = DiceFragment()
            val args = Bundle()
            args.putSerializable("slot", slot)
            args.putString("type", Dice.TYPE)
            instance.arguments = args
            return instance
        }
    }

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                // Inside apply, this is the ComposeView, so its context opens the feedback mail
                // with the text DiceScreen passes.
                DiceScreen(
                    onFeedback = { this.context.showLabsFeedbackMail(it) }
                )
            }
        }
    }
    // endregion
}
