/*
 * Pulls readable content out of posted status-bar notifications: contact email addresses and
 * lookup URIs from the people extras, per-message NotificationData records from messaging-style
 * notifications (or one record from title and text), and a lowercased flat list of every
 * text-bearing extra. getPeople feeds both getEmailAddresses and getPhoneNumberLookupUris.
 * getNotificationData tries the compat messaging style first and falls back to plain title and
 * text. The object keeps no mutable state, and contact queries go through
 * KronabyApplication.context.
 */
package com.ixlanor.secondo.app

import android.app.Notification
import android.app.Person
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.ContactsContract
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.net.toUri
import com.ixlanor.logger.verbose
import com.ixlanor.secondo.KronabyApplication
import java.util.Locale

@Suppress("DEPRECATION")
object NotificationTextExtractor {
    /**
     * One extracted entry: isMessage is true only for entries built from a messaging style, and
     * selfCreated marks messages judged to come from the device user.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    data class NotificationData(
        val postTime: Long,
        val isMessage: Boolean,
        val title: String?,
        val text: String?,
        val selfCreated: Boolean = false,
    )

    /**
     * Keys read by asMessage from each raw message bundle in the EXTRA_MESSAGES array.
     */
    private const val KEY_TEXT = "text"
    private const val KEY_TIMESTAMP = "time"
    private const val KEY_SENDER = "sender"
    private const val KEY_DATA_MIME_TYPE = "type"
    private const val KEY_DATA_URI = "uri"
    private const val tag = "MessageNotificationHandler"

    /**
     * Returns null unless both text and timestamp are present. Data is attached only when both
     * MIME type and URI exist, and a mistyped value throwing ClassCastException also gives null,
     * so one bad bundle is skipped rather than failing the whole list.
     */
    private fun asMessage(bundle: Bundle): Notification.MessagingStyle.Message? =
        try {
            if (bundle.containsKey(KEY_TEXT) && bundle.containsKey(KEY_TIMESTAMP)) {
                val message = Notification.MessagingStyle.Message(
                    bundle.getCharSequence(KEY_TEXT),
                    bundle.getLong(KEY_TIMESTAMP),
                    bundle.getCharSequence(KEY_SENDER),
                )
                if (bundle.containsKey(KEY_DATA_MIME_TYPE) && bundle.containsKey(KEY_DATA_URI)) {
                    message.setData(bundle.getString(KEY_DATA_MIME_TYPE), bundle.getParcelable<Parcelable>(KEY_DATA_URI) as Uri?)
                }
                message
            } else {
                null
            }
        } catch (_: ClassCastException) {
            null
        }

    private val emailProjection = arrayOf(ContactsContract.CommonDataKinds.Email._ID, ContactsContract.CommonDataKinds.Email.ADDRESS)
    /**
     * Reads the ADDRESS column of the first row at the given contact URI. A null cursor gives
     * null, and any exception (an empty cursor, a missing column or a denied query) is swallowed
     * and also gives null.
     */
    private fun getEmail(uri: Uri): String? =
        try {
            KronabyApplication.context.contentResolver.query(uri, emailProjection, null, null, null)?.use { cursor ->
                cursor.moveToFirst()
                val emailIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)
                cursor.getString(emailIdx).also { email -> verbose(tag) { "Got email address: $email" } }
            }
        } catch (_: Exception) {
            null
        }

    /**
     * Collects the legacy string array first, then on P and later the URI of each Person. Persons
     * without a URI add null, which the final filterNotNull removes; the same person appearing in
     * both lists is kept twice.
     */
    private fun getPeople(notification: StatusBarNotification): List<String> {
        val peopleList = ArrayList<String?>()
        if (notification.notification != null && notification.notification.extras != null) {
            val legacyPeople = notification.notification.extras.getStringArray("android.people")
            peopleList.addAll(legacyPeople ?: emptyArray())
            verbose(tag) { "Got Notification.EXTRA_PEOPLE ${peopleList.joinToString()}" }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val newPeople = notification.notification.extras.getParcelableArrayList<Person>("android.people.list") ?: emptyList()
                verbose(tag) { "Got Notification.EXTRA_PEOPLE_LIST ${newPeople.joinToString { print(it) }}" }
                peopleList.addAll(newPeople.map { it.uri })
            }
        }

        return peopleList.filterNotNull()
    }

    fun getEmailAddresses(sbn: StatusBarNotification): List<String> =
        getPeople(sbn)
            .mapNotNull { it.runCatching { toUri() }.getOrNull() }
            .also { verbose(tag) { it.joinToString { uri -> "uri: $uri scheme: ${uri.scheme} encodedpath: ${uri.path} ${uri.schemeSpecificPart}" } } }
            .mapNotNull {
                when (it.scheme) {
                    "mailto" -> it.schemeSpecificPart
                    else -> getEmail(it)
                }
            }

    fun getPhoneNumberLookupUris(sbn: StatusBarNotification): List<Uri> =
        getPeople(sbn)
            .mapNotNull {
                // The check matches "tel:" anywhere, but removePrefix strips it only at the start.
                // For example "tel:%2B4612345" becomes "+4612345" before createLookupUri, and null
                // results are dropped by mapNotNull.
                if (it.contains("tel:")) {
                    createLookupUri(it.removePrefix("tel:").replace("%2B", "+"))
                } else {
                    Uri.parse(it)
                }
            }

    fun getNotificationData(sbn: StatusBarNotification): List<NotificationData> {
        val extras = sbn.notification?.extras ?: return emptyList()
        // A literal "null" or blank title becomes null.
        val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()?.ifPertinent()
        // The messaging person's key is later compared with each message's person key to mark the
        // user's own messages.
        val self = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            extras.getParcelable<Parcelable>(Notification.EXTRA_MESSAGING_PERSON) as? Person
        } else {
            null
        }?.key

        // Restores the compat style from the notification extras, null if it is not a messaging style
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(sbn.notification)

        // Any non-null result is returned, even an empty list from a style with no messages, so
        // the title/text fallback runs only for non-messaging notifications.
        getNotificationDataFromMessageStyle(title, style, self)?.let {
            return it
        }

        val text = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()?.ifPertinent()

        // A notification with neither pertinent title nor text yields no entries.
        if (title == null && text == null) {
            verbose(tag) { "Notification was empty, returning" }
            return emptyList()
        }
        return listOf(
            NotificationData(
                postTime = sbn.postTime,
                isMessage = false,
                title = title,
                text = text,
            ),
        )
    }

    /**
     * Messages are sorted by timestamp and converted to entries, then entries sharing a timestamp
     * are merged. Returns null only when there is no messaging style.
     */
    private fun getNotificationDataFromMessageStyle(title: String?, style: NotificationCompat.MessagingStyle?, userKey: String?): MutableList<NotificationData>? {
        if (style == null) return null
        return style.messages
            .toList()
            .sortedBy { it.timestamp }
            .map { message ->
                val hasPerson = message.person?.name != null
                // Because && binds tighter than ||, a message counts as self when it has no person
                // at all, or when its person key equals the non-null user key.
                val isSelf = !hasPerson && message.person == null ||
                    userKey != null && userKey == message.person?.key
                // When a person exists but has no name, both that branch and the else branch fall
                // back to the style user's name.
                val sender = when {
                    message.person?.name != null -> {
                        message.person?.name
                    }
                    message.person != null -> {
                        message.person?.name ?: style.user.name
                    }
                    else -> {
                        // If message.person is null, its from self, we have no name of the sender, fallback to MessagingStyle user
                        style.user.name
                    }
                }
                var text = message.text
                // The sender prefix is skipped when it equals the title. For example, sender "Ann"
                // with title "Group" turns "Hi" into "Ann:\nHi".
                if (sender != null && sender != title)
                    text = "$sender:\n$text"

                NotificationData(
                    postTime = message.timestamp,
                    isMessage = true,
                    title = title,
                    text = text.toString(),
                    selfCreated = isSelf,
                )
            }
            .groupBy { it.postTime }
            .flatMap { (_, list) ->
                if (list.all { it.title == list.first().title && it.selfCreated == list.first().selfCreated }) {
                    // Messages with the same postTime, title and selfCreated are combined into one
                    return@flatMap listOf(list.first().copy(text = list.joinToString(separator = "\n") { it.text.toString() }))
                }
                // Since title is the same for every entry, merging depends on selfCreated; a group
                // with mixed values stays as separate entries. groupBy keeps first-seen key order,
                // so output stays timestamp-sorted.
                list
            }
            .toMutableList()
    }

    /**
     * Formats a Person for verbose logs only.
     */
    @Suppress("SameParameterValue")
    private fun print(person: Person): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            "Name: ${person.name}, uri ${person.uri}, key: ${person.key}, isBot: ${person.isBot}, isImportant: ${person.isImportant}"
        } else {
            person.toString()
        }

    /**
     * Treats the literal string "null" and whitespace-only strings such as "  " as absent.
     */
    private fun String.ifPertinent(): String? {
        return when {
            this == "null" -> null
            this.isBlank() -> null
            else -> this
        }
    }

    /**
     * Adds sender, then the sender person's name on P and later, then the text; the same name may
     * appear twice.
     */
    private fun getTexts(message: Notification.MessagingStyle.Message): List<String> {
        return mutableListOf<String>().apply {
            message.sender?.let { sender -> this.add(sender.toString()) }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                message.senderPerson?.let { senderPerson -> senderPerson.name?.toString()?.let { this.add(it) } }
            }
            message.text?.let { text -> this.add(text.toString()) }
        }
    }

    @JvmStatic
    public fun getTexts(sbn: StatusBarNotification): ArrayList<String> {
        val extras = sbn.notification?.extras ?: return arrayListOf()

        val possibleRelevantKeys = listOf(
            Notification.EXTRA_TITLE,
            Notification.EXTRA_TITLE_BIG,
            Notification.EXTRA_TEXT,
            Notification.EXTRA_SUB_TEXT,
            Notification.EXTRA_INFO_TEXT,
            Notification.EXTRA_SUMMARY_TEXT,
            Notification.EXTRA_BIG_TEXT,
        )

        val mutableList = possibleRelevantKeys
            .mapNotNull { extras.getCharSequence(it) }
            .map { it.toString() }
            .toMutableList()

        mutableList.addAll(extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)?.mapNotNull { it?.toString() } ?: listOf())
        mutableList.addAll(extras.getCharSequenceArray(Notification.EXTRA_REMOTE_INPUT_HISTORY)?.mapNotNull { it?.toString() } ?: listOf())
        extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE)?.toString()?.let { title -> mutableList.add(title) }

        // Only Bundle entries that asMessage accepts survive.
        val messages = extras.getParcelableArray(Notification.EXTRA_MESSAGES)?.let { param ->
            param.filterIsInstance<Bundle>()
                .mapNotNull { bundle -> asMessage(bundle) }
        }
        // Only the last message in array order contributes its texts.
        mutableList.addAll(messages?.lastOrNull()?.let { lastMessage -> getTexts(lastMessage) } ?: emptyList())

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mutableList.addAll(extras.getParcelableArrayList<Person>(Notification.EXTRA_PEOPLE_LIST)?.mapNotNull { it.name?.toString() } ?: emptyList())
            extras.getParcelable<Person>(Notification.EXTRA_MESSAGING_PERSON)?.name?.toString()?.let { name -> mutableList.add(name) }
        } else {
            // Before P the legacy people strings (often URIs) and the self display name are used
            // instead of Person names.
            mutableList.addAll(extras.getStringArray(Notification.EXTRA_PEOPLE)?.toList() ?: emptyList())
            extras.getCharSequence(Notification.EXTRA_SELF_DISPLAY_NAME)?.toString()?.let { mutableList.add(it) }
        }

        return ArrayList(mutableList.map { it.lowercase(Locale.getDefault()) })
    }
}
