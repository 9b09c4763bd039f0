/*
 * Forwards the system's posted and removed notifications to a fixed list of handlers. The list is
 * built in onCreate and each handler is destroyed in onDestroy. A notification reaches only the
 * handlers whose canHandle accepts its package and category.
 */
package com.ixlanor.secondo.notification.receiver

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.ixlanor.secondo.notification.handler.DisplayNotificationHandler
import com.ixlanor.secondo.notification.handler.NotificationHandler

/** Receives the phone's notifications (once the user grants notification access) and hands them to the handlers. */
class NotificationReceiver : NotificationListenerService() {
    private lateinit var handlers: List<NotificationHandler>

    override fun onCreate() {
        super.onCreate()
        handlers = listOf(DisplayNotificationHandler(this))
    }

    override fun onDestroy() {
        handlers.forEach { it.destroy() }
        super.onDestroy()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        handlersFor(sbn).forEach { it.handle(sbn, sbn.postTime) }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        handlersFor(sbn).forEach { it.handleRemoval(sbn) }
    }

    /**
     * The category passed to canHandle is null when the notification or its category is absent.
     */
    private fun handlersFor(sbn: StatusBarNotification) = handlers.filter { it.canHandle(sbn.packageName, sbn.notification?.category) }
}
