package com.ixlanor.secondo.behaviour.date

import com.ixlanor.secondo.behaviour.TickingBehaviour
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.WatchFaceBehavior
import java.time.LocalDate

/** The date on the watch: the hand points at the day of the month on a 0–31 dial. */
class Date : TickingBehaviour(), WatchFaceBehavior {
    override val type = TYPE
    override val analyticsName = "date"

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.MainComplication, Slot.MainComplicationDouble)

    override fun handAngles(slot: Slot): Pair<Float, Float> = LocalDate.now().dayOfMonth * 360f / 31 to 0f

    companion object {
        const val TYPE = "Date"
    }
}
