/*
 * Contract for per-app notification handlers: canHandle picks a handler by package and category,
 * handle processes a posted notification, and send passes extracted fields to the shared
 * notification center.
 */
package com.ixlanor.secondo.notification.handler

import android.service.notification.StatusBarNotification
import com.ixlanor.secondo.provider.ProviderFactory

interface NotificationHandler {
    fun canHandle(packageName: String, category: String?): Boolean
    fun handle(statusBarNotification: StatusBarNotification, time: Long)
    /**
     * Removal and destruction do nothing unless a handler overrides them.
     */
    fun handleRemoval(statusBarNotification: StatusBarNotification) {}
    fun destroy() {}
    fun send(packageName: String, category: String?, title: CharSequence, text: String, time: Long, names: ArrayList<String>) {
        ProviderFactory.getNotificationCenter().handleNotification(packageName, category, title, text, time, names)
    }
}
