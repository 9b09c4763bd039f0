/*
 * Posts the notice that a behaviour must be set up in the app before it works. Each post first
 * registers the high-importance channel through channel(). It posts nothing when notifications are
 * not allowed. It can add a tap that opens MainActivity.
 */
package com.ixlanor.secondo.utils

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.MainActivity

object NotificationUtils {
    /**
     * Used as the channel id for every notification this object posts.
     */
    const val CHANNEL_ID = "behaviours"
    /**
     * A fixed id, so a new setup notice replaces one that is still shown instead of adding a
     * second.
     */
    private const val SETUP_NEEDED_ID = 4101

    /** The app's notification channel for its behaviours; made on first use. */
    fun channel(context: Context): String {
        // This runs each time a notice is built, so the channel exists before anything is posted
        // on it.
        context.getSystemService(NotificationManager::class.java)
            .createNotificationChannel(NotificationChannel(CHANNEL_ID, context.getString(R.string.behaviours_channel), NotificationManager.IMPORTANCE_HIGH))
        return CHANNEL_ID
    }

    /** Tells that the behaviour [nameId] has to be set up in the app before it works; a tap opens the app. */
    fun showSetupNeededNotification(@StringRes nameId: Int, openApp: Boolean) {
        val context = KronabyApplication.getContext()
        // From Android 13 (TIRAMISU) POST_NOTIFICATIONS must be granted at run time, and without
        // it the notice is silently dropped. Older versions need no such grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
        val builder = NotificationCompat.Builder(context, channel(context))
            .setSmallIcon(R.drawable.ic_walk_me_home)
            .setContentTitle(context.getString(R.string.setup_needed_title))
            .setContentText(context.getString(nameId))
            .setAutoCancel(true)
        if (openApp) {
            // NEW_TASK is needed because an application context, not an activity, starts
            // MainActivity.
            val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Request code 0 and the same intent are used on every call, so each notice gets an
            // equal PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
        }
        // Posting under SETUP_NEEDED_ID replaces any earlier setup notice.
        NotificationManagerCompat.from(context).notify(SETUP_NEEDED_ID, builder.build())
    }
}
