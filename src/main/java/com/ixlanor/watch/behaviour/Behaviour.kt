package com.ixlanor.watch.behaviour

import com.ixlanor.watch.Slot

/** Something the watch does for a pusher or complication slot. */
interface Behaviour {
    val type: String
    val analyticsName: String

    fun compatibleSlots(): Array<Slot>
}
