package com.ixlanor.secondo.behaviour.steps

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.WatchFaceBehavior

/** The day's steps as a share of the step goal on a 0–100 dial; the watch points the hand itself, so the preview's hand rests at 0. */
class Steps : WatchFaceBehavior {
    override val type = TYPE
    override val analyticsName = "steps"

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.MainComplication, Slot.MainComplicationDouble)

    override fun handAngles(slot: Slot): Pair<Float, Float> = 0f to 0f

    companion object {
        const val TYPE = "Steps"
    }
}
