package com.ixlanor.watch.behaviour

import com.ixlanor.watch.Slot

/** A behaviour the watch shows with its hands: where they point on the dial of a slot. */
interface WatchFaceBehavior : Behaviour {
    /** The hands' angles in degrees, the hour hand's first, then the minute hand's. */
    fun handAngles(slot: Slot): Pair<Float, Float>
}
