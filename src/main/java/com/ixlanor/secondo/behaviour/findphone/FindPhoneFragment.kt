/*
 * Find-phone details page for a slot. newInstance stores the slot and the FindPhone type in the
 * arguments. onCreateView composes FindPhoneScreen with the base fragment's quick-action flag,
 * slot and plugin, plus the current watch. The screen's callback opens the sound picker.
 */
package com.ixlanor.secondo.behaviour.findphone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.FindPhone

class FindPhoneFragment : BaseDetailsFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                // Each call of the trailing lambda pushes a new FindPhonePickerFragment, and the
                // picker goes back by itself after a choice.
                FindPhoneScreen(hasQuickAction, slot, ProviderFactory.getWatch(), behaviourPlugin) { mainController.gotoNextFragment(FindPhonePickerFragment()) }
            }
        }
    }

    companion object {
        fun newInstance(slot: Slot) = FindPhoneFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, FindPhone.TYPE)
            }
        }
    }
}
