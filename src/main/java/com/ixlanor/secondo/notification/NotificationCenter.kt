package com.ixlanor.secondo.notification

import android.app.Notification
import com.ixlanor.logger.debug
import com.ixlanor.watch.WatchProvider
import com.ixlanor.watch.device.ResponseSender
import com.ixlanor.watch.device.Vibration
import com.ixlanor.watch.device.WatchIO
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The phone's notifications on the watch: shows the ones that the handlers let through, removes them again,
 * and hands a reply that the watch sends for one of them to its sender. A notification is known on the watch
 * by an id made of its app and its post time.
 */
class NotificationCenter(private val watch: WatchProvider, private val scope: CoroutineScope) {
    private val tag = "NotificationCenter"
    private val mutex = Mutex()
    private val responseSenders = ConcurrentHashMap<Int, ResponseSender>()

    fun idOf(packageName: String, time: Long): Int = (31 * packageName.hashCode() + time.hashCode()) and Int.MAX_VALUE

    /** The sender of the replies to the notification that the next handleNotification of this app and time shows. */
    fun setResponseSender(packageName: String, time: Long, sender: ResponseSender) {
        responseSenders[idOf(packageName, time)] = sender
    }

    fun handleNotification(packageName: String, category: String?, title: CharSequence, text: String, time: Long, names: ArrayList<String>) {
        val id = idOf(packageName, time)
        debug(tag) { "Notification $id from $packageName, ${names.size} texts" }
        write { it.writeNotification(id, title.toString(), text, iconOf(category), VIBRATION, false, false, false, 0) }
    }

    fun removeNotification(packageName: String, time: Long) {
        val id = idOf(packageName, time)
        responseSenders.remove(id)
        write { it.writeRemoveNotification(intArrayOf(id)) }
    }

    /** A reply that the watch sent for the notification with this id. */
    fun onReply(id: Int, message: String) {
        responseSenders[id]?.sendResponse(message)
    }

    // Started at once, so the writes reach the watch in the order of the calls.
    private fun write(block: suspend (WatchIO) -> Unit) {
        scope.launch(start = CoroutineStart.UNDISPATCHED) { mutex.withLock { watch.io?.let { block(it) } } }
    }

    /** The watch's icon for the notification's category: the ANCS category ids, as the watch's filter takes them. */
    private fun iconOf(category: String?): String = when (category) {
        Notification.CATEGORY_MISSED_CALL -> 2
        Notification.CATEGORY_MESSAGE, Notification.CATEGORY_SOCIAL -> 4
        Notification.CATEGORY_EVENT, Notification.CATEGORY_REMINDER -> 5
        Notification.CATEGORY_EMAIL -> 6
        else -> 0
    }.toString()

    private companion object {
        val VIBRATION = Vibration(1)
    }
}
