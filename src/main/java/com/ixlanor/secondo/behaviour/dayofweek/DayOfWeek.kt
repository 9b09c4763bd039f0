package com.ixlanor.secondo.behaviour.dayofweek

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.WatchFaceBehavior
import java.time.LocalDate

/** The day of the week on the watch: the hand points at today on a seven-day dial, Monday first. */
class DayOfWeek : WatchFaceBehavior {
    override val type = TYPE
    override val analyticsName = "day_of_week"

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.MainComplication, Slot.MainComplicationDouble)

    override fun handAngles(slot: Slot): Pair<Float, Float> = (LocalDate.now().dayOfWeek.value - 1) * 360f / 7 to 0f

    companion object {
        const val TYPE = "DayOfWeek"
    }
}
