package com.ixlanor.watch.display

import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.behaviour.Behaviour

/** A behaviour that is an app on a display watch; [id] names it to the watch. */
interface WatchApp : Behaviour {
    val id: Int

    /** The images the app shows, by name, that are written to the watch with it. */
    fun images(): Map<String, Mitmap> = emptyMap()
}
