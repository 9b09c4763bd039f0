/*
 * A single press of the pusher takes the phone's last GPS fix and stores it through SpotsProvider
 * as a spot stamped with the current wall-clock milliseconds. Any other action, or no fix, returns
 * false and stores nothing.
 */
package com.ixlanor.watch.behaviour.types

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.ixlanor.info.dekHash
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.display.WatchApp
import com.ixlanor.watch.location.Spot
import com.ixlanor.watch.provider.SpotsProvider

/** A press of the pusher saves where the phone is as a spot. */
class RememberThisSpot(private val context: Context) : Pusher, WatchApp {
    override val type = TYPE
    override val id = TYPE.dekHash().toInt()
    override val analyticsName = "remember-this-spot"

    override fun compatibleSlots(): Array<Slot> = Slot.pushers

    @SuppressLint("MissingPermission")
    override fun execute(action: ButtonAction): Boolean {
        if (action != ButtonAction.Press) return false
        val manager = context.getSystemService(LocationManager::class.java)
        // runCatching turns a thrown error, such as a missing location permission, into null, so a
        // failed lookup ends in false rather than a crash.
        val location = runCatching { manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) }.getOrNull() ?: return false
        SpotsProvider.getInstance().addSpot(
            Spot(location.latitude, location.longitude, location.altitude, location.accuracy, timeStamp = System.currentTimeMillis()),
        )
        return true
    }

    companion object {
        const val TYPE = "RememberThisSpot"
    }
}
