/*
 * Registers the watch battery behaviour, whose WatchBattery is built in initBehaviour.
 */
package com.ixlanor.secondo.behaviour.watchbattery

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot

class WatchBatteryPlugin : BehaviourPlugin<WatchBattery> {
    private lateinit var watchBattery: WatchBattery
    /**
     * Reading behaviour before initBehaviour throws on the lateinit field; lazy then keeps the
     * first value read.
     */
    override val behaviour by lazy { watchBattery }
    override val type = WatchBattery.TYPE
    override val nameId = R.string.watch_battery
    override val iconResourceId = R.drawable.ic_watch_battery

    override fun createFragment(slot: Slot): Fragment = WatchBatteryFragment.newInstance(slot)

    override fun initBehaviour(context: Context) {
        watchBattery = WatchBattery()
    }
}
