/*
 * Shows and edits the shared counter on a Compose details screen. The counter StateFlow mirrors
 * CounterProvider.count. It is refreshed on resume and on each provider change notification while
 * the fragment is registered, between onResume and onPause. The screen's buttons write only
 * through the provider, so the displayed value always follows the provider.
 */
package com.ixlanor.secondo.behaviour.counter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.provider.counter.CounterChangedListener
import com.ixlanor.secondo.provider.counter.CounterProvider
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.utils.customersupport.showLabsFeedbackMail
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import kotlinx.coroutines.flow.MutableStateFlow

class CounterFragment : BaseDetailsFragment(), CounterChangedListener {

    /**
     * Holds 0 until onResume copies the provider's count into it.
     */
    val counter = MutableStateFlow(0)

    override fun onCounterChanged() {
        counter.value = CounterProvider.count
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    CounterScreen(
                        analyticsName = behaviourPlugin.behaviour.analyticsName,
                        counter = counter,
                        increase = { CounterProvider.addCount(1) },
                        decrease = { CounterProvider.removeCount(1) },
                        reset = { CounterProvider.resetCount() },
                        onFeedbackClick = { context.showLabsFeedbackMail(it) },
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        CounterProvider.apply {
            registerListener(this@CounterFragment)
            // The value is copied here because changes made while the fragment was paused sent it
            // no notification.
            counter.value = count
        }
    }

    override fun onPause() {
        super.onPause()
        CounterProvider.unregisterListener(this)
    }

    companion object {
        /**
         * Puts the slot and the Counter type string into the arguments bundle under the keys slot
         * and type.
         */
        fun newInstance(slot: Slot) = CounterFragment().apply {
            arguments = Bundle().apply {
                putSerializable("slot", slot)
                putString("type", Counter.TYPE)
            }
        }
    }
}
