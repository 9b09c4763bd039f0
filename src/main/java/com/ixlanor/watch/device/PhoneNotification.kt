package com.ixlanor.watch.device

import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.device.files.WatchFile
import com.ixlanor.watch.image.Mitmap
import com.ixlanor.watch.strings.Static

/** A notification of the phone for a display watch: its texts, with an image that the watch shows with it. */
class PhoneNotification(
    val time: Long,
    val id: Int,
    val channel: String,
    val title: Static,
    val text: Static,
    val image: Mitmap,
    val tag: String,
    val vibration: Vibration,
    val durationHandsForward: Boolean,
    val triggerPressOnStart: Boolean,
    val useVibraFastId: Boolean,
    val silent: Boolean,
)

/** Writes the notification's image to the watch, then the notification, which names the image. */
suspend fun DisplayWatch.sendNotification(notification: PhoneNotification) {
    val io = io ?: return
    val image = "${notification.id}"
    fileSystem?.writeFiles(listOf(WatchFile(NOTIFICATION_IMAGES, image, notification.image.getBytes())))
    io.writeNotification(
        notification.id, notification.title.text, notification.text.text, image,
        if (notification.silent) Vibration.NONE else notification.vibration,
        notification.durationHandsForward, notification.triggerPressOnStart, notification.useVibraFastId, 0,
    )
}

private const val NOTIFICATION_IMAGES = "notification"
