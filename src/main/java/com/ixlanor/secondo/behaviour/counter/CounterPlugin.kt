/*
 * Connects the Counter behaviour to its details fragment, name string and icon for the plugin
 * system.
 */
package com.ixlanor.secondo.behaviour.counter

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

class CounterPlugin : BehaviourPlugin<Counter> {
    private lateinit var counter: Counter
    /**
     * initBehaviour must run before the first read of behaviour, or the lateinit field throws. The
     * lazy value then stays fixed, even if initBehaviour runs again.
     */
    override val behaviour by lazy {
        counter
    }
    override fun createFragment(slot: Slot): Fragment = CounterFragment.newInstance(slot)
    override val type = Counter.TYPE
    override fun initBehaviour(context: Context) {
        counter = Counter()
    }

    override val nameId = R.string.behaviour_name_counter
    override val iconResourceId = R.drawable.ic_counter
}
