/*
 * Posts the survey notification on its own channel, creating the channel each time first.
 */
package com.ixlanor.secondo.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.MainActivity

/** The app's own system notifications. */
object NotificationHandler {
    private const val SURVEY_CHANNEL_ID = "survey"
    private const val SURVEY_NOTIFICATION_ID = 1

    /** Announces a new survey; tapping it opens the main screen, where the survey waits. */
    fun showSurveyNotification(context: Context, header: String, body: String) {
        val manager = context.getSystemService(NotificationManager::class.java)
        // Creating a channel whose id already exists does not reset the user's settings for it, so
        // this can run before every notification.
        manager.createNotificationChannel(
            NotificationChannel(SURVEY_CHANNEL_ID, context.getString(R.string.user_message_type_survey), NotificationManager.IMPORTANCE_DEFAULT),
        )
        // Request code 0 with the same intent resolves to the same PendingIntent each time.
        val open = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, SURVEY_CHANNEL_ID)
            .setSmallIcon(R.drawable.survey_icon)
            .setContentTitle(header)
            .setContentText(body)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // The fixed id makes a newer survey replace the notification that is showing instead of
        // adding a second one.
        manager.notify(SURVEY_NOTIFICATION_ID, notification)
    }
}
