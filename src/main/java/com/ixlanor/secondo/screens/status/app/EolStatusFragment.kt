/*
 * Inflates this status screen's layout and wires its app store button to
 * LaunchExternalUtils.navigateToOurAppStoreApp.
 */
package com.ixlanor.secondo.screens.status.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.utils.LaunchExternalUtils

class EolStatusFragment : BaseStatusFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_status_endoflife, container, false)

        view.findViewById<Button>(R.id.btn_go_to_app_store).setOnClickListener {
            // The nullable context goes through let, so a click with no context available does
            // nothing instead of crashing.
            view.context?.let(LaunchExternalUtils::navigateToOurAppStoreApp)
        }
        return view
    }
}
