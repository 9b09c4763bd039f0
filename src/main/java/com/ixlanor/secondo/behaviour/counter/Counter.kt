/*
 * Turns watch button actions into additions on the shared CounterProvider count, where the number
 * of presses in the action is the amount added.
 */
package com.ixlanor.secondo.behaviour.counter

import com.ixlanor.secondo.provider.counter.CounterProvider
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.device.ButtonAction

class Counter : Pusher {
    override val type = TYPE

    override fun compatibleSlots(): Array<Slot> = Slot.pushers

    override val analyticsName = "counter"

    /**
     * Returns true only for the four press kinds it handles. Any other action leaves the count
     * unchanged and returns false.
     */
    override fun execute(action: ButtonAction): Boolean {
        when (action) {
            ButtonAction.Press -> CounterProvider.addCount(1)
            ButtonAction.DoublePress -> CounterProvider.addCount(2)
            ButtonAction.TriplePress -> CounterProvider.addCount(3)
            ButtonAction.QuadruplePress -> CounterProvider.addCount(4)
            else -> return false
        }

        return true
    }

    companion object {
        const val TYPE = "Counter"
    }
}
