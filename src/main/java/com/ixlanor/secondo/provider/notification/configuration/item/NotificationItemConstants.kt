package com.ixlanor.secondo.provider.notification.configuration.item

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

/** The notification item types that a notification details screen is about, and their analytics names. */
object NotificationItemConstants {
    const val TYPE_NONE = 0
    const val TYPE_OUT_OF_RANGE = 1

    fun getNotificationName(type: Int): String = when (type) {
        TYPE_OUT_OF_RANGE -> AnalyticsPart.Notifications.OutOfRange.v
        else -> ""
    }
}
