package com.ixlanor.watch.behaviour.distress

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.display.WatchApp

/**
 * Walk me home: a press starts a walk that the safety contact follows; the long press (a double
 * press as a quick action) raises an emergency. The app does both through [distressInterface].
 */
class Distress(private val distressInterface: DistressInterface) : Pusher, WatchApp {
    override val type = TYPE
    override val analyticsName = "walk_me_home"
    override val id = APP_ID

    override fun compatibleSlots(): Array<Slot> = Slot.pushers

    override fun execute(action: ButtonAction): Boolean {
        when (action) {
            ButtonAction.Press -> distressInterface.startWalk()
            ButtonAction.DoublePress -> distressInterface.emergency()
            else -> return false
        }
        return true
    }

    interface DistressInterface {
        fun startWalk()
        fun emergency()
    }

    companion object {
        const val TYPE = "Distress"
        const val APP_ID = 12
    }
}
