/*
 * A pusher action that opens the phone's still-image camera when the button is pressed.
 */
package com.ixlanor.secondo.behaviour.camera

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import com.ixlanor.info.dekHash
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.display.WatchApp

/** The remote shutter: a press of the pusher opens the phone's camera to take a photo. */
class Camera(private val context: Context) : Pusher, WatchApp {
    override val type = TYPE
    /**
     * The DEK hash of the type string, reinterpreted as an Int; hashes above Int.MAX_VALUE come
     * out negative.
     */
    override val id = TYPE.dekHash().toInt()
    override val analyticsName = "camera"

    override fun compatibleSlots(): Array<Slot> = Slot.pushers

    override fun execute(action: ButtonAction): Boolean {
        // Other button actions are not handled and return false.
        if (action != ButtonAction.Press) return false
        // The context is the application context passed to initBehaviour, and starting an activity
        // from outside an activity needs NEW_TASK.
        context.startActivity(Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    companion object {
        const val TYPE = "Camera"
    }
}
