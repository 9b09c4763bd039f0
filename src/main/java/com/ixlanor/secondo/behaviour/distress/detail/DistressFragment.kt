/*
 * Shows the distress detail screen as a Compose view inside a details fragment. The view model is
 * built from the shared DistressApi and DistressModel instances for the context. It is handed to
 * DistressScreen together with the slot, the quick-action flag, the watch and the plugin. The
 * lifecycle callbacks pause the view model when the fragment leaves the foreground and resume it
 * for the slot when the fragment returns.
 */
package com.ixlanor.secondo.behaviour.distress.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.utils.viewModels
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.distress.Distress

class DistressFragment : BaseDetailsFragment() {
    /**
     * The factory calls requireContext, so it only works while the fragment is attached to a
     * context.
     */
    val distressViewModel: DistressViewModel by viewModels {
        DistressViewModel(
            distressApi = DistressApi.getInstance(requireContext()),
            distressModelInstance = DistressModel.getInstance(requireContext())
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    DistressScreen(distressViewModel, hasQuickAction, slot, ProviderFactory.getWatch(), behaviourPlugin)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        distressViewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        // The slot is passed on each resume so the view model restarts its work for this
        // fragment's slot after every pause.
        distressViewModel.resume(slot)
    }

    companion object {
        fun newInstance(slot: Slot): BaseDetailsFragment {
            return DistressFragment().apply {
                // The slot and type go into arguments instead of constructor parameters because
                // Android rebuilds fragments with the no-argument constructor, and arguments
                // survive that.
                arguments = Bundle().apply {
                    putSlot("slot", slot)
                    putString("type", Distress.TYPE)
                }
            }
        }
    }
}
