/*
 * Shows the status board for a pending walk: the description starts hidden and is filled with the
 * observer's first name only when the status is a PendingWalkStatus and the distress model reports
 * WalkMeHomeState.Pending. The safe button calls the distress API's home(); on success the
 * distress service is stopped, otherwise a toast reports the feature as unavailable. The binding
 * is created in onCreateView, so checkState must run after it, which onViewCreated guarantees.
 */
package com.ixlanor.secondo.screens.status.distress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.behaviour.distress.service.DistressService
import com.ixlanor.secondo.databinding.FragmentStatusDistressWalkBinding
import com.ixlanor.secondo.provider.status.PendingWalkStatus
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.utils.invisible
import com.ixlanor.secondo.utils.onClickDisableDuringRun
import com.ixlanor.secondo.utils.toast
import com.ixlanor.secondo.utils.visible
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState

class PendingWalkFragment : BaseStatusFragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentStatusDistressWalkBinding

    private fun checkState() {
        // Any other status type returns early and leaves the description invisible.
        val state = (status as? PendingWalkStatus) ?: return
        if (DistressModel.getInstance(requireContext()).state == WalkMeHomeState.Pending && isAdded) {
            binding.statusBoardDesc.visible()
            val description = getString(R.string.distress_description_status_active)
            // The format placeholder in the string resource receives the observer's first name.
            binding.statusBoardDesc.text = String.format(description, state.observer!!.firstName)
        }
    }

    private suspend fun onArriveHomeClicked() {
        // Ignores the click if the status is no longer a pending walk.
        if (status !is PendingWalkStatus) return
        val success = DistressApi.getInstance(requireContext()).home()
        if (success) {
            DistressService.stop(requireContext())
        } else {
            requireContext().toast(getString(R.string.distress_unavailable))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStatusDistressWalkBinding.inflate(inflater, container, false)

        binding.statusBoardDesc.invisible()

        with(binding.btnSafe) { onClickDisableDuringRun(lifecycleScope) { onArriveHomeClicked() } }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        checkState()
    }
}
