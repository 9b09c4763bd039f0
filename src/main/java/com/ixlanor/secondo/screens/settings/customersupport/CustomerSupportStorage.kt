/*
 * Keeps one draft support ticket in a private SharedPreferences file, with one string entry for
 * each of its subject, description, name, last name and email. get rebuilds a CustomerSupportData
 * from those entries, save writes all five in one edit, and clear drops them.
 */
package com.ixlanor.secondo.screens.settings.customersupport

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.ixlanor.secondo.KronabyApplication

class CustomerSupportStorage {
    private val prefs: SharedPreferences = KronabyApplication.getContext().getSharedPreferences("CustomerSupportTicket", Context.MODE_PRIVATE)
    private val subjectKey = "ticketSubject"
    private val descriptionKey = "ticketDescription"
    private val nameKey = "ticketName"
    private val lastNameKey = "ticketLastName"
    private val emailKey = "ticketEmail"

    /**
     * Missing entries come back as empty strings, so the result never holds null text; for
     * example, before any save every field is "".
     */
    fun get(): CustomerSupportData {
        return CustomerSupportData(
            getStringOrEmpty(subjectKey),
            getStringOrEmpty(descriptionKey),
            getStringOrEmpty(nameKey),
            getStringOrEmpty(lastNameKey),
            getStringOrEmpty(emailKey)
        )
    }

    /**
     * The elvis fallback covers the nullable return type of getString even though the default is
     * already "".
     */
    private fun getStringOrEmpty(key: String): String {
        return prefs.getString(key, "") ?: ""
    }

    /**
     * Putting null for a key in SharedPreferences removes that key, so a later get yields "" for
     * every field.
     */
    fun clear() {
        prefs.edit {
            putString(subjectKey, null)
            putString(descriptionKey, null)
            putString(nameKey, null)
            putString(lastNameKey, null)
            putString(emailKey, null)
        }
    }

    /**
     * Only the five text fields are stored; any other values in the data, such as error flags, are
     * not kept.
     */
    fun save(data: CustomerSupportData) {
        prefs.edit {
            putString(subjectKey, data.subject)
            putString(descriptionKey, data.description)
            putString(nameKey, data.name)
            putString(lastNameKey, data.lastName)
            putString(emailKey, data.email)
        }
    }
}
