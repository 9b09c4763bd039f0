package com.ixlanor.secondo.behaviour.time

import android.content.Context
import com.ixlanor.secondo.behaviour.TickingBehaviour
import com.ixlanor.watch.Slot
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.behaviour.WatchFaceBehavior
import java.util.Calendar
import java.util.TimeZone

/**
 * The second time: the watch shows the time of a picked zone. With home time on, it shows the home zone's
 * time while the phone is in another zone.
 */
class Time(private val context: Context, @Suppress("unused") private val watch: WatchProvider) : TickingBehaviour(), WatchFaceBehavior {
    override val type = TYPE
    override val analyticsName = "second_time"

    val timezone: TimeZone
        get() = zone(home = false)

    val homeTimezone: TimeZone
        get() = zone(home = true)

    val activeTimezone: TimeZone
        get() = if (TimeStorage.getHomeTimezoneEnabled(context) && TimeZone.getDefault().id != homeTimezone.id) homeTimezone else timezone

    /** The phone's zone when home time was last switched. */
    var deviceTimezoneId: String
        get() = TimeStorage.getDeviceTimezoneId(context) ?: TimeZone.getDefault().id
        set(value) = TimeStorage.setDeviceTimezoneId(context, value)

    private fun zone(home: Boolean): TimeZone = TimeZone.getTimeZone(TimeStorage.getTimezoneId(context, home) ?: TimeZone.getDefault().id)

    override fun compatibleSlots(): Array<Slot> = arrayOf(Slot.MainComplication, Slot.MainComplicationDouble)

    /** On the main dial both hands show the time; on a 24-hour sub-dial one hand shows the hour. */
    override fun handAngles(slot: Slot): Pair<Float, Float> {
        val now = Calendar.getInstance(activeTimezone)
        val hours = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60f
        return if (slot.isMainComplicationSlot()) hours % 12 * 30 to now.get(Calendar.MINUTE) * 6f else hours * 15 to 0f
    }

    companion object {
        const val TYPE = "Time"
    }
}
