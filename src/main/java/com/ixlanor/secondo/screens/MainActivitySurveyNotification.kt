/*
 * Shows a survey notification from the notification data's header and body, using the application
 * context.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.secondo.app.NotificationHandler
import com.ixlanor.watch.provider.usercommunication.NotificationData

internal suspend fun MainActivity.showSurveyNotification(data: NotificationData) {
    NotificationHandler.showSurveyNotification(applicationContext, data.header, data.body)
}
