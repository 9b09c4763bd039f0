/*
 * Shows a status screen while an invitation awaits a response, with one button to cancel it.
 * Cancelling asks the distress API to withdraw the invitation. If it reports success, the distress
 * provider is marked not configured. Otherwise a toast says the feature is unavailable and the
 * state is left as it was.
 */
package com.ixlanor.secondo.screens.status.distress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.databinding.FragmentStatusDistressWaitingForResponseBinding
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.utils.onClickDisableDuringRun
import com.ixlanor.secondo.utils.toast

class WaitingForResponseFragment : BaseStatusFragment() {

    private suspend fun tryToCancelInvitation() {
        // cancelInvitation yields a Boolean, so a failed request changes no local state.
        if (DistressApi.getInstance(requireContext()).cancelInvitation()) {
            ProviderFactory.getDistressProvider().setNotConfigured()
        } else {
            requireContext().toast(getString(R.string.distress_unavailable))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FrameLayout {

        val binding = FragmentStatusDistressWaitingForResponseBinding.inflate(inflater, container, false)
        with(binding.btnCancelRequest) {
            onClickDisableDuringRun(lifecycleScope) {
                tryToCancelInvitation()
            }
        }
        return binding.root
    }
}
