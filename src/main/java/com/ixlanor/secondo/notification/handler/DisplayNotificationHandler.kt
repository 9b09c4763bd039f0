/*
 * Decides which posted notifications go on to the watch. handle starts one coroutine per
 * notification that reads its texts, filters it in isLetThrough, registers a reply sender when it
 * carries a remote input, and passes title and text to send. Running posts are kept by
 * notification key, so handleRemoval can wait for the matching post before asking the notification
 * center to remove it.
 */
package com.ixlanor.secondo.notification.handler

import android.provider.Telephony
import android.service.notification.StatusBarNotification
import android.widget.Toast
import com.ixlanor.logger.verbose
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.app.NotificationTextExtractor
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.notification.receiver.NotificationReceiver
import com.ixlanor.watch.filter.FilterSettings
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends the notifications of the important apps, of the important contacts and those that hold a magic word
 * to the watch (the texts of the phone's SMS app as the text filter says), with the reply action of the
 * notification for the watch's quick replies; holds back the others.
 */
class DisplayNotificationHandler(val notificationReceiver: NotificationReceiver) : NotificationHandler {
    val logtag = "DisplayNotificationHandler"
    private val pendingPosts = ConcurrentHashMap<String, Job>()

    override fun canHandle(packageName: String, category: String?): Boolean = packageName != notificationReceiver.packageName

    override fun handle(statusBarNotification: StatusBarNotification, time: Long) {
        // Created lazily so the job is stored in pendingPosts before any of its work runs; a
        // removal arriving meanwhile finds it and waits.
        val job = KronabyApplication.scope.launch(start = CoroutineStart.LAZY) {
            val sbn = statusBarNotification
            // Entries marked selfCreated are skipped and the last remaining one is used; with none
            // left nothing is sent and no reply sender is set.
            val data = NotificationTextExtractor.getNotificationData(sbn).lastOrNull { !it.selfCreated } ?: return@launch
            val texts = NotificationTextExtractor.getTexts(sbn)
            if (!isLetThrough(sbn, texts)) {
                verbose(logtag) { "Held back a notification of ${sbn.packageName}" }
                return@launch
            }
            // The first action with a remote input supplies the reply path, stored under the same
            // package and time that send receives.
            sbn.notification.actions?.firstNotNullOfOrNull { action -> action.remoteInputs?.firstOrNull()?.let { action to it } }
                ?.let { (action, input) ->
                    ProviderFactory.getNotificationCenter().setResponseSender(sbn.packageName, time, DisplayNotificationResponseSender(this@DisplayNotificationHandler, action, input))
                }
            val title = data.title ?: notificationReceiver.packageManager.run {
                runCatching { getApplicationLabel(getApplicationInfo(sbn.packageName, 0)) }.getOrDefault(sbn.packageName)
            }
            send(sbn.packageName, sbn.notification.category, title, data.text.orEmpty(), time, texts)
        }
        val key = statusBarNotification.key
        pendingPosts[key] = job
        // remove(key, job) drops the entry only while it still maps to this job, so a newer post
        // under the same key stays.
        job.invokeOnCompletion { pendingPosts.remove(key, job) }
        job.start()
    }

    override fun handleRemoval(statusBarNotification: StatusBarNotification) {
        // Read before launching, so the removal waits for the post pending when it arrived; with
        // none, it goes ahead at once.
        val pending = pendingPosts[statusBarNotification.key]
        KronabyApplication.scope.launch {
            pending?.join()
            ProviderFactory.getNotificationCenter().removeNotification(statusBarNotification.packageName, statusBarNotification.postTime)
        }
    }

    private suspend fun isLetThrough(sbn: StatusBarNotification, texts: List<String>): Boolean {
        val provider = ProviderFactory.getAppNotificationProvider()
        // For the default SMS app, Everyone and Nobody decide at once; ImportantContacts falls
        // through, so an SMS from a contact with filterMessages passes below.
        if (sbn.packageName == Telephony.Sms.getDefaultSmsPackage(notificationReceiver)) {
            when (ProviderFactory.filterSettings.texts) {
                FilterSettings.Allowed.Everyone -> return true
                FilterSettings.Allowed.Nobody -> return false
                FilterSettings.Allowed.ImportantContacts -> {}
            }
        }
        if (provider.getImportantApp(sbn.packageName) != null) return true
        val uris = NotificationTextExtractor.getPhoneNumberLookupUris(sbn).map { it.toString() }
        if (provider.getContacts(uris).any { it.filterMessages }) return true
        val emails = NotificationTextExtractor.getEmailAddresses(sbn)
        if (emails.isNotEmpty() && provider.selectAllContacts().any { it.filterEmail && it.email in emails }) return true
        return ProviderFactory.getMagicWordProvider().matches(texts)
    }

    fun notifyFailedToSendMessage() {
        // Shown on the main dispatcher, since a Toast needs a Looper thread whatever the caller's
        // thread.
        KronabyApplication.scope.launch(Dispatchers.Main) {
            Toast.makeText(notificationReceiver, R.string.notification_reply_not_sent, Toast.LENGTH_LONG).show()
        }
    }
}
