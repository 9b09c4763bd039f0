package com.ixlanor.secondo.app

import android.net.Uri
import android.provider.ContactsContract
import androidx.core.net.toUri
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.watch.filter.ImportantContact

/** The contact that has this phone number, or null (no such contact, or no access to the contacts). */
fun ImportantContact.Companion.fromPhoneNumber(number: String): ImportantContact? = runCatching {
    val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
    val projection = arrayOf(ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.LOOKUP_KEY, ContactsContract.PhoneLookup.DISPLAY_NAME)
    KronabyApplication.context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
        if (!cursor.moveToFirst()) return@use null
        val lookupUri = ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1))
        ImportantContact(lookupUri.toString(), cursor.getString(2), number)
    }
}.getOrNull()

/** The contact of a contact lookup uri, or null. */
fun ImportantContact.Companion.fromLookupUri(uri: Uri): ImportantContact? = runCatching {
    val projection = arrayOf(ContactsContract.Contacts.DISPLAY_NAME)
    KronabyApplication.context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) ImportantContact(uri.toString(), cursor.getString(0)) else null
    }
}.getOrNull()

/** The lookup uri of the contact that has this phone number, as the important contacts keep it. */
fun createLookupUri(number: String): Uri? = ImportantContact.fromPhoneNumber(number)?.lookupUri?.toUri()
