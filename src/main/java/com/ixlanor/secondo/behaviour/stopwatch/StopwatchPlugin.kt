/*
 * Registers the stopwatch behaviour. Its Stopwatch is made along with the plugin, so behaviour can
 * be read before initBehaviour, which does nothing; a slot's page comes from StopWatchFragment.
 */
package com.ixlanor.secondo.behaviour.stopwatch

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

class StopwatchPlugin : BehaviourPlugin<Stopwatch> {
    override val behaviour = Stopwatch()
    override val type = Stopwatch.TYPE
    override val nameId = R.string.behaviour_name_stopwatch
    override val iconResourceId = R.drawable.ic_behaviour_stopwatch

    override fun createFragment(slot: Slot): Fragment = StopWatchFragment.newInstance(slot)

    override fun initBehaviour(context: Context) {}
}
