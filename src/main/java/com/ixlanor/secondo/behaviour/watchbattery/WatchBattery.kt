package com.ixlanor.secondo.behaviour.watchbattery

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.WatchFaceBehavior

/** The watch's battery on a 0–100 dial; the watch points the hand itself, the app reads no charge, so the preview's hand rests at 0. */
class WatchBattery : WatchFaceBehavior {
    override val type = TYPE
    override val analyticsName = "watch_battery"

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.MainComplication, Slot.MainComplicationDouble)

    override fun handAngles(slot: Slot): Pair<Float, Float> = 0f to 0f

    companion object {
        const val TYPE = "WatchBattery"
    }
}
