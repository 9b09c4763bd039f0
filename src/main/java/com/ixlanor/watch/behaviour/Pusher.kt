package com.ixlanor.watch.behaviour

import com.ixlanor.watch.device.ButtonAction

/** A behaviour run by a pusher press; true when it handled the action. */
interface Pusher : Behaviour {
    fun execute(action: ButtonAction): Boolean
}
