package com.ixlanor.secondo.notification.receiver

/** Notification helpers of the app. */
object NotificationUtil {
    /** A screen that shows the notification dialogs. */
    interface DialogListener
}
