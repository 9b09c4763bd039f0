/*
 * Shows the active emergency status and lets the user report being safe. The safe button runs
 * onEmergencyOverClicked as a coroutine in the fragment's lifecycleScope; that handler calls
 * DistressApi.safe and shows a toast only when the call returns false.
 */
package com.ixlanor.secondo.screens.status.distress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.databinding.FragmentStatusDistressEmergencyBinding
import com.ixlanor.secondo.provider.status.ActiveEmergencyStatus
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.utils.onClickDisableDuringRun
import com.ixlanor.secondo.utils.toast

class DistressActiveEmergencyFragment : BaseStatusFragment() {

    private suspend fun onEmergencyOverClicked() {
        // Returns without calling the API when the current status is not an active emergency.
        if (status !is ActiveEmergencyStatus) return

        val context = requireContext()

        val api = DistressApi.getInstance(context)
        val response = api.safe()
        // A true response shows nothing here; only false produces the unavailable toast.
        if (!response) {
            val text = getString(R.string.distress_unavailable)
            requireContext().toast(text)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FrameLayout {
        val binding = FragmentStatusDistressEmergencyBinding.inflate(inflater, container, false)
        binding.btnSafe.onClickDisableDuringRun(lifecycleScope) {
            onEmergencyOverClicked()
        }
        return binding.root
    }
}
