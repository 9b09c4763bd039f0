/*
 * Shows the failed firmware update screen. Its button checks the status type, then builds an
 * update screen from the watch's firmware update and asks mainController to navigate to it.
 */
package com.ixlanor.secondo.screens.status.dfu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.status.DfuFailedStatus
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.watchupdate.WatchUpdateFragmentFactory

class DfuFailedFragment : BaseStatusFragment() {

    private fun onGoToUpdateClicked() {
        // Type guard only: any status other than DfuFailedStatus, including null, makes the click
        // a no-op; the cast value is not used.
        status as? DfuFailedStatus ?: return

        mainController.gotoNextFragment(
            WatchUpdateFragmentFactory.getWatchUpdateFragment(
                ProviderFactory.getWatch().firmwareUpdate,
            ),
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_status_dfu_failed, container, false).apply {
            findViewById<View>(R.id.go_to_dfu_btn).setOnClickListener { onGoToUpdateClicked() }
        }
    }
}
