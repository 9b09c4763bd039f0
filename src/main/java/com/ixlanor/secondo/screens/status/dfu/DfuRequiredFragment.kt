/*
 * Shows the screen for a firmware update that is still required and lets the user resume it. The
 * button's handler opens the same update screen as the failed case, built from the watch's
 * firmware update at click time.
 */
package com.ixlanor.secondo.screens.status.dfu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.status.DfuRequiredStatus
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.watchupdate.WatchUpdateFragmentFactory

class DfuRequiredFragment : BaseStatusFragment() {

    private fun onResumeUpdateClicked() {
        // Ignores the click unless status is a DfuRequiredStatus; the cast only guards.
        status as? DfuRequiredStatus ?: return

        mainController.gotoNextFragment(
            WatchUpdateFragmentFactory.getWatchUpdateFragment(
                ProviderFactory.getWatch().firmwareUpdate,
            ),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_status_dfu_required, container, false).apply {
            findViewById<View>(R.id.resume_dfu_btn).setOnClickListener { onResumeUpdateClicked() }
        }
    }
}
