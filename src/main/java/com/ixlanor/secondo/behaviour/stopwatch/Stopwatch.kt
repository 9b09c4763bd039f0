package com.ixlanor.secondo.behaviour.stopwatch

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

/** The watch's stopwatch, opened with the crown; its laps come to the phone. */
class Stopwatch : Behaviour {
    override val type = TYPE
    override val analyticsName = "stopwatch"

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.MainComplication, Slot.MainComplicationDouble)

    companion object {
        const val TYPE = "Stopwatch"
    }
}
