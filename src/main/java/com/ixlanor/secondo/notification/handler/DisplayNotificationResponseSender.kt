/*
 * Sends a typed reply back to the app that posted a notification by filling the action's remote
 * input and firing its pending intent. Success is recorded in analytics, and a cancelled intent is
 * reported to the handler as a failure.
 */
package com.ixlanor.secondo.notification.handler

import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import android.os.Bundle
import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.device.ResponseSender

class DisplayNotificationResponseSender(private val handler: DisplayNotificationHandler, private val action: Notification.Action, private val input: RemoteInput) : ResponseSender {

    override fun sendResponse(msg: String) {
        verbose(handler.logtag) { "Sending the reply intent" }
        val bundle = Bundle().apply {
            putString(input.resultKey, msg)
        }
        val intent = Intent().apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        // Results are read back under input.resultKey, so the bundle must use that key for the
        // receiving app to find the reply.
        RemoteInput.addResultsToIntent(action.remoteInputs, intent, bundle)
        try {
            action.actionIntent.send(handler.notificationReceiver.applicationContext, 0, intent)
            ProviderFactory.getAppAnalytics().notificationQuickReplySent()
        } catch (e: PendingIntent.CanceledException) {
            warn(handler.logtag) { "Failed to send reply action intent" }
            handler.notifyFailedToSendMessage()
        }
    }
}
