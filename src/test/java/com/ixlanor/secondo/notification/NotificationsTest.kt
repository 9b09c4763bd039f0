/*
 * Drives the notification listener and phone-state broadcasts with Robolectric, then checks what
 * the watch object from foundStandInWatch records: which notifications reach it, their title and
 * text, their removal, quick replies and incoming calls. Each test first waits in readyWatch for a
 * newly found, synced and Ready watch, which the companion remembers so the next test does not
 * reuse it. post builds a real notification through the NotificationManager, rewraps it as coming
 * from a chosen package and hands it straight to the listener service. The call-filter test
 * restores its setting, since ProviderFactory state is shared between tests.
 */
package com.ixlanor.secondo.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Person
import android.app.RemoteInput
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.provider.ContactsContract
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.ixlanor.secondo.notification.receiver.NotificationReceiver
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.waitFor
import com.ixlanor.stubs.StandInWatch
import com.ixlanor.stubs.foundStandInWatch
import com.ixlanor.watch.Watch
import com.ixlanor.watch.filter.FilterSettings
import com.ixlanor.watch.provider.ImportantApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The phone's notifications and calls as the app hands them to the (stand-in) watch. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val manager = context.getSystemService(NotificationManager::class.java)
    /**
     * Builds and creates the NotificationReceiver service directly; the tests call its callbacks
     * themselves.
     */
    private val listener = Robolectric.buildService(NotificationReceiver::class.java).create().get()

    // The app keeps its providers from one test to the next: wait for the stand-in that this test's start found.
    private fun readyWatch(): StandInWatch {
        // The condition holds only when three things are true: the found watch is a different
        // instance from the one the previous test used, it has written a sync_done message, and
        // the provider's watch reports Ready.
        waitFor("the watch") {
            foundStandInWatch.let { it !== lastWatch && it?.written("sync_done") != null } &&
                ProviderFactory.watch.watch.state.value == Watch.WatchState.Ready
        }
        // Storing the watch in the companion lets the next test tell its own new watch from this
        // one.
        return foundStandInWatch!!.also { lastWatch = it }
    }

    /** Posts a notification through the notification manager and hands it to the listener as from the app [pkg]. */
    private fun post(pkg: String, id: Int, build: Notification.Builder.() -> Unit): StatusBarNotification {
        // Creating a channel whose id already exists only updates it, so post can be called many
        // times within a test.
        manager.createNotificationChannel(NotificationChannel("chat", "Chat", NotificationManager.IMPORTANCE_DEFAULT))
        manager.notify(id, Notification.Builder(context, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon).apply(build).build())
        // single throws if the manager holds no notification with this id, or more than one, so
        // ids must differ within a test.
        val posted = manager.activeNotifications.single { it.id == id }
        // Package and op package are set to pkg, while uid, user and post time come from the
        // posted notification, so the app's filtering sees the chosen app as the sender.
        val sbn = StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, posted.notification, posted.user, null, posted.postTime)
        listener.onNotificationPosted(sbn)
        return sbn
    }

    /**
     * Each watch entry is an array, with index 1 holding the title and index 2 the text. Returns
     * the first entry whose title matches exactly, or null.
     */
    private fun StandInWatch.shown(title: String) =
        notifications.entries.firstOrNull { it.value.asArrayValue()[1].asStringValue().asString() == title }

    /**
     * Marks the package as important; runBlocking waits for the suspend insert to finish before
     * anything is posted.
     */
    private fun importantApp(pkg: String) = runBlocking { ProviderFactory.getAppNotificationProvider().insertImportantApp(ImportantApp(pkg, "Chat")) }

    @Test fun anImportantAppsMessageReachesTheWatchWithItsTextAndAnOtherAppsDoesNot() {
        // Only the chat package is marked important, so the games notification is expected to be
        // dropped while the messaging one is shown.
        val watch = readyWatch()
        importantApp("com.example.chat")
        post("com.example.games", 1) { setContentTitle("New level").setContentText("Play now") }
        post("com.example.chat", 2) {
            style = Notification.MessagingStyle(Person.Builder().setName("Me").build())
                .setConversationTitle("Friends")
                .addMessage("See you at eight", 1000, Person.Builder().setName("Anna").build())
        }

        // For a messaging style, the watch title is the conversation title and the sender joined
        // by ": ", and the text is the sender, a newline, then the message.
        waitFor("the message on the watch") { watch.shown("Friends: Anna") != null }
        assertEquals("Anna:\nSee you at eight", watch.shown("Friends: Anna")!!.value.asArrayValue()[2].asStringValue().asString())
        assertEquals(null, watch.shown("New level"))
    }

    @Test fun aMagicWordLetsAMessageThroughAndItsRemovalRemovesIt() {
        val watch = readyWatch()
        // The word is added capitalised while the text has it in lower case, so the match is
        // expected to ignore case; the sender's package is not marked important.
        ProviderFactory.getMagicWordProvider().add("Pizza")
        val sbn = post("com.example.sms", 3) { setContentTitle("Bob").setContentText("pizza tonight?") }
        waitFor("the message on the watch") { watch.shown("Bob") != null }

        // Removal goes through the listener callback with the same StatusBarNotification, which
        // the app matches to the entry it sent.
        listener.onNotificationRemoved(sbn)
        waitFor("the message removed from the watch") { watch.shown("Bob") == null }
    }

    // A message cancelled right after it came goes from the watch once its showing is done.
    @Test fun aMessageCancelledAtOnceDoesNotStayOnTheWatch() {
        val watch = readyWatch()
        ProviderFactory.getMagicWordProvider().add("Tacos")
        // The removal is delivered right after the post, before the watch has shown the message.
        listener.onNotificationRemoved(post("com.example.sms", 5) { setContentTitle("Dan").setContentText("tacos now?") })
        // Waiting for new_notif first proves the message was sent, so its later absence shows a
        // removal rather than a message that never arrived.
        waitFor("the message shown") { watch.written("new_notif") != null }
        waitFor("the message removed from the watch") { watch.shown("Dan") == null }
    }

    @Test fun aQuickReplyFromTheWatchFiresTheNotificationsReplyAction() {
        val watch = readyWatch()
        importantApp("com.example.messenger")
        // FLAG_MUTABLE lets the app fill the remote-input result into the intent when it fires; an
        // immutable intent would not carry the reply text.
        val reply = PendingIntent.getBroadcast(context, 0, Intent("com.example.REPLY"), PendingIntent.FLAG_MUTABLE)
        // The RemoteInput key reply_text is where the app must put the reply, and the assertion
        // below reads the reply from that key.
        val action = Notification.Action.Builder(Icon.createWithResource(context, android.R.drawable.ic_menu_send), "Reply", reply)
            .addRemoteInput(RemoteInput.Builder("reply_text").build()).build()
        post("com.example.messenger", 4) { setContentTitle("Carl").setContentText("Lunch?").addAction(action) }
        waitFor("the message on the watch") { watch.shown("Carl") != null }

        // The entry's key is the id the watch uses for the notification; it is passed back as if
        // the watch had sent the reply.
        ProviderFactory.getNotificationCenter().onReply(watch.shown("Carl")!!.key, "On my way")
        // Robolectric records broadcasts sent through the application; last picks the newest one
        // with the reply action.
        val sent = shadowOf(context as android.app.Application).broadcastIntents.last { it.action == "com.example.REPLY" }
        assertEquals("On my way", RemoteInput.getResultsFromIntent(sent).getString("reply_text"))
    }

    @Test fun anIncomingCallShowsTheCallersNameFromTheContacts() {
        val watch = readyWatch()
        // Registers Contacts under the contacts authority, so the app's lookup of the ringing
        // number finds one contact.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        context.sendBroadcast(
            Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+46701234567"),
        )
        waitFor("the call on the watch") { watch.written("call") != null }
        val call = watch.written("call")!!.asArrayValue()
        // In the call message, index 1 is 1 while the phone rings and index 2 is the contact's
        // display name; after the idle broadcast, index 1 turns to 0.
        assertEquals(1, call[1].asIntegerValue().asInt())
        assertEquals("Anna Svensson", call[2].asStringValue().asString())

        context.sendBroadcast(
            Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+46701234567"),
        )
        waitFor("the call over on the watch") { watch.written("call")!!.asArrayValue()[1].asIntegerValue().asInt() == 0 }
    }

    /**
     * Sends a phone-state broadcast for the number; the state defaults to ringing.
     */
    private fun ring(number: String, state: String = TelephonyManager.EXTRA_STATE_RINGING) = context.sendBroadcast(
        Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, state)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number),
    )

    // The held-back call would reach the watch before the message that follows it.
    @Test fun aCallThatTheCallFilterHoldsBackDoesNotReachTheWatch() {
        val watch = readyWatch()
        // With Nobody allowed, the ringing number is held back from the watch.
        ProviderFactory.filterSettings.calls = FilterSettings.Allowed.Nobody
        ring("+46709999999")
        // Idling the main looper has the ringing broadcast handled before the message is posted,
        // so a call let through would already be written once the message shows.
        shadowOf(Looper.getMainLooper()).idle()
        importantApp("com.example.talk")
        post("com.example.talk", 5) { setContentTitle("Dana").setContentText("Call me") }
        waitFor("the message on the watch") { watch.shown("Dana") != null }
        assertEquals(null, watch.written("call"))

        // Ends the call and sets the filter back to Everyone, because the filter settings outlive
        // this test.
        ring("+46709999999", TelephonyManager.EXTRA_STATE_IDLE)
        ProviderFactory.filterSettings.calls = FilterSettings.Allowed.Everyone
    }

    private companion object {
        /**
         * Lives as long as the test class is loaded, carrying the last used watch from one test
         * instance to the next.
         */
        var lastWatch: StandInWatch? = null
    }

    /** The phone's contacts: one contact, found by its number. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns a cursor with the requested columns. Only a URI whose last segment is exactly
         * this number gets a row; any other lookup gets an empty cursor.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                if (uri.lastPathSegment == "+46701234567") {
                    // Each requested column takes its value from the map, or null for a column the
                    // map lacks, so the row follows the projection's order.
                    addRow(projection!!.map { mapOf("_id" to 7L, "lookup" to "anna", "display_name" to "Anna Svensson")[it] })
                }
            }
        /**
         * The lookup needs only queries; type requests and writes return null or zero rows
         * changed.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
