/*
 * Shows the remember-this-spot page for a slot, with the last saved spot's label and a way into
 * the saved spots list. The label lives in location, a state flow handed to the screen, and
 * startRefreshing fills it from the spots provider.
 */
package com.ixlanor.secondo.behaviour.rememberthisspot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.behaviour.rememberthisspot.spots.SavedSpotsFragment
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.RememberThisSpot
import com.ixlanor.watch.provider.SpotsProvider
import kotlinx.coroutines.flow.MutableStateFlow

class RememberThisSpotFragment : BaseDetailsFragment() {
    /** The last saved spot, by its name or else its address. */
    private val location = MutableStateFlow("")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        setContent {
            BrandTheme {
                RememberThisSpotScreen(hasQuickAction, slot, ProviderFactory.getWatch(), behaviourPlugin, {
                    // The saved spots list is told whether this slot's current behaviour has this
                    // page's type; a slot with no behaviour counts as not assigned.
                    mainController.gotoNextFragment(SavedSpotsFragment.newInstance(ProviderFactory.getWatch().getBehaviour(slot)?.type == type))
                }, location)
            }
        }
    }

    override fun startRefreshing() {
        // Takes the last of all spots and uses its name, or its addressLine when the name is null;
        // with no spots the label is empty.
        location.value = SpotsProvider.getInstance().getAllSpots().lastOrNull()?.let { it.name ?: it.addressLine } ?: ""
    }

    companion object {
        fun newInstance(slot: Slot) = RememberThisSpotFragment().apply {
            arguments = Bundle().apply {
                putSlot(SLOT, slot)
                putString(TYPE, RememberThisSpot.TYPE)
            }
        }
    }
}
