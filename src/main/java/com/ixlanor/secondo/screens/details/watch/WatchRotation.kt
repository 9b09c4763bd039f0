package com.ixlanor.secondo.screens.details.watch

import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.WatchFaceBehavior

/**
 * By default both hands are at 0f and animation is on.
 */
data class WatchRotation(val hour: Float = 0f, val minute: Float = 0f, val animate: Boolean = true)

/** Where the hands of [behaviour] point on the dial of [slot]. */
fun watchRotation(behaviour: WatchFaceBehavior, slot: Slot): WatchRotation =
    behaviour.handAngles(slot).let { (hour, minute) -> WatchRotation(hour, minute) }

@JvmName("watchRotationOf")
fun WatchFaceBehavior.watchRotation(slot: Slot): WatchRotation = watchRotation(this, slot)
