/*
 * Status screen fragment that inflates the power-optimization layout and wires its opt-out button
 * to the status provider's power-optimization controller, asking it to request that power
 * optimizations be ignored.
 */
package com.ixlanor.secondo.screens.status.connection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.status.BaseStatusFragment

class PowerOptimizationFragment : BaseStatusFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_status_power_optimization, container, false)

        with(view) {
            findViewById<View>(R.id.opt_out_button).setOnClickListener {
                // The controller is looked up again on every click, and when the lookup returns
                // null the click does nothing.
                ProviderFactory.getStatusProvider().getPowerOptimizationController()?.requestIgnorePowerOptimizations()
            }
        }

        return view
    }
}
