package com.ixlanor.watch.display

import com.ixlanor.watch.behaviour.Behaviour

/** A behaviour that is an app on a display watch; [id] names it to the watch. */
interface WatchApp : Behaviour {
    val id: Int
}
