/*
 * Registers a world time behaviour, supplying its type key, resources, a WorldTime instance and a
 * new fragment per slot.
 */
package com.ixlanor.secondo.behaviour.time

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.worldtime.WorldTime

class WorldTimePlugin : BehaviourPlugin<WorldTime> {

    override val type = "world_time"
    override val nameId: Int = R.string.second_time
    override val iconResourceId: Int = R.drawable.ic_second_time

    private lateinit var time: WorldTime

    /**
     * initBehaviour must run before the first read, or the lateinit throws; after that read, later
     * initBehaviour calls no longer change the value.
     */
    override val behaviour: WorldTime by lazy { time }

    override fun initBehaviour(context: Context) {
        time = WorldTime()
    }

    override fun createFragment(slot: Slot): WorldTimeFragment {
        return WorldTimeFragment()
    }
}
