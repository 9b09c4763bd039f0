package com.ixlanor.watch.behaviour.worldtime

import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.display.WatchApp
import com.ixlanor.info.dekHash
import java.util.TimeZone

/** The world time app of a display watch: the time of a picked city beside the phone's own. The zone is kept. */
class WorldTime : WatchApp {
    override val type = "world_time"
    override val id = type.dekHash().toInt()
    override val analyticsName = "world_time"

    private val storage = ServiceLocator.storageFactory.createStorage("world_time")

    /** The picked city's zone; the phone's own until one is picked. */
    var timeZone: TimeZone
        get() = TimeZone.getTimeZone(storage.getString(KEY_TIME_ZONE) ?: TimeZone.getDefault().id)
        set(value) = storage.put(KEY_TIME_ZONE, value.id)

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.MainComplication, Slot.MainComplicationDouble)

    private companion object {
        const val KEY_TIME_ZONE = "time_zone"
    }
}
