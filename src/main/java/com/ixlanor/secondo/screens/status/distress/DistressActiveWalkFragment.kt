/*
 * Shows the status board for an active walk-me-home walk. The description line stays hidden until
 * the distress model reports the Active state, and then it names the observer. The model listener
 * is added in onStart and removed in onStop, so checkState runs once on each start and again on
 * every model change while the fragment is started. The safe button calls the home API and stops
 * the distress service on success, or shows a toast on failure.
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
import com.ixlanor.secondo.provider.status.ActiveWalkStatus
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.utils.invisible
import com.ixlanor.secondo.utils.onClickDisableDuringRun
import com.ixlanor.secondo.utils.toast
import com.ixlanor.secondo.utils.visible
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState

class DistressActiveWalkFragment : BaseStatusFragment() {

    private lateinit var binding: FragmentStatusDistressWalkBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStatusDistressWalkBinding.inflate(inflater, container, false)

        // The description starts hidden, and only checkState makes it visible; nothing in this
        // fragment hides it again after that.
        binding.statusBoardDesc.invisible()

        // The suspend handler runs in the fragment's lifecycleScope, so the coroutine is cancelled
        // when that lifecycle is destroyed.
        binding.btnSafe.onClickDisableDuringRun(lifecycleScope) { onArriveHomeClicked() }

        return binding.root
    }

    override fun onStop() {
        super.onStop()
        DistressModel.getInstance(requireContext()).removeOnChangeListener(onChangeListener)
    }

    override fun onStart() {
        super.onStart()
        DistressModel.getInstance(requireContext()).addOnChangeListener(onChangeListener)
        checkState()
    }

    private fun checkState() {
        // Any status that is not an ActiveWalkStatus leaves the board untouched.
        val status = status as? ActiveWalkStatus ?: return
        val distressState = DistressModel.getInstance(requireContext()).state
        // States other than Active do nothing here, so a description that has already been shown
        // stays visible.
        if (distressState == WalkMeHomeState.Active && isAdded) {
            binding.statusBoardDesc.visible()
            // With no observer the placeholder is filled with an empty name.
            val observerName = status.observer?.firstName ?: ""
            binding.statusBoardDesc.text = String.format(getString(R.string.distress_description_status_active), observerName)
        }
    }

    private suspend fun onArriveHomeClicked() {
        // Without an ActiveWalkStatus the click returns without calling the API.
        status as? ActiveWalkStatus ?: return
        val success = DistressApi.getInstance(requireContext()).home()
        if (success) {
            DistressService.stop(requireContext())
        } else {
            requireContext().toast(getString(R.string.distress_unavailable))
        }
    }

    private val onChangeListener = object : DistressModel.OnChangeListener {
        // A missing observer is deliberately ignored on this screen.
        override fun onMissingObserver() {}

        override fun onChanged() {
            checkState()
        }
    }
}
