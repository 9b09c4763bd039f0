/*
 * Shows the stopwatch details as a Compose screen and keeps its total-time text current. Lap
 * updates reach the fragment only while it is resumed: onResume registers it with the provider and
 * refreshes at once, and onPause unregisters it. Each update formats the provider's total
 * milliseconds into text held in a state flow that the screen reads.
 */
package com.ixlanor.secondo.behaviour.stopwatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.ixlanor.secondo.behaviour.stopwatch.session.SessionFragment
import com.ixlanor.secondo.provider.stopwatch.DurationFormatter
import com.ixlanor.secondo.provider.stopwatch.StopwatchProvider
import com.ixlanor.secondo.screens.details.BaseDetailsFragment
import com.ixlanor.secondo.screens.details.putSlot
import com.ixlanor.secondo.widget.compose.BrandTheme
import com.ixlanor.watch.Slot
import kotlinx.coroutines.flow.MutableStateFlow

class StopWatchFragment : BaseDetailsFragment(), StopwatchProvider.LapsUpdateListener {

    /**
     * Starts empty, so the screen shows no total until onResume runs the first update.
     */
    private val totalTime = MutableStateFlow("")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        return ComposeView(requireContext()).apply {
            setContent {
                BrandTheme {
                    StopWatchScreen(hasQuickAction, behaviourPlugin, slot, {
                                        mainController.gotoNextFragment(SessionFragment.newInstance())
                                    }, totalTime)
                }
            }
        }
    }

    override fun onLapsUpdated() {
        val time = DurationFormatter.millisecondsToString(StopwatchProvider.getInstance().totalTime)
        totalTime.value = time
    }

    override fun onPause() {
        super.onPause()
        StopwatchProvider.getInstance().unregisterListener(this)
    }

    override fun onResume() {
        super.onResume()
        StopwatchProvider.getInstance().registerListener(this)
        // Pulls the current total at once, since updates made while paused never reached this
        // listener.
        onLapsUpdated()
    }

    companion object {
        fun newInstance(slot: Slot): BaseDetailsFragment {
            return StopWatchFragment().apply {
                arguments = Bundle().apply {
                    // Arguments go in a bundle so they are restored when the system recreates the
                    // fragment.
                    putSlot("slot", slot)
                    putString("type", "Stopwatch")
                }
            }
        }
    }
}
