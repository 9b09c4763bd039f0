/*
 * Reads and writes contacts and important apps in NotificationDatabase, turning each row into a
 * Contact or ImportantApp and back. Contact filter flags live in Long columns: writes encode true
 * as 1 and false as 0, and reads treat only exactly 1 as true. Each method runs a single generated
 * query, and the class keeps no state beyond the database reference.
 */
package com.ixlanor.watch.provider

import com.ixlanor.watch.NotificationDatabase

internal class AppNotificationProviderImpl(
    val database: NotificationDatabase,
) : AppNotificationProvider {

    /**
     * Null when no contact has this uri; more than one matching row makes executeAsOneOrNull
     * throw.
     */
    override suspend fun getContact(uri: String): Contact? {
        return database.contactQueries.selectContactByUri(uri).executeAsOneOrNull()?.let {
            // A stored flag of 2 or -1 reads as false, since only 1L maps to true.
            Contact(
                uri = it.uri,
                name = it.name,
                phoneNumber = it.phoneNumber,
                email = it.email,
                filterCalls = it.filterCalls == 1L,
                filterMessages = it.filterMessages == 1L,
                filterEmail = it.filterEmail == 1L,
            )
        }
    }

    override suspend fun getContacts(uris: List<String>): List<Contact> {
        return database.contactQueries.selectContactsByUriList(uris).executeAsList().map {
            Contact(
                uri = it.uri,
                name = it.name,
                phoneNumber = it.phoneNumber,
                email = it.email,
                filterCalls = it.filterCalls == 1L,
                filterMessages = it.filterMessages == 1L,
                filterEmail = it.filterEmail == 1L,
            )
        }
    }

    override suspend fun selectAllContacts(): List<Contact> {
        return database.contactQueries.selectAllContacts().executeAsList().map {
            Contact(
                uri = it.uri,
                name = it.name,
                phoneNumber = it.phoneNumber,
                email = it.email,
                filterCalls = it.filterCalls == 1L,
                filterMessages = it.filterMessages == 1L,
                filterEmail = it.filterEmail == 1L,
            )
        }
    }

    override suspend fun insertContact(contact: Contact) {
        // run makes contactQueries the innermost receiver, so insertContact below resolves to the
        // query taking these named arguments, not to this class's own insertContact(contact).
        database.contactQueries.run {
            insertContact(
                uri = contact.uri,
                name = contact.name,
                phoneNumber = contact.phoneNumber,
                email = contact.email,
                filterCalls = if (contact.filterCalls) 1L else 0L,
                filterMessages = if (contact.filterMessages) 1L else 0L,
                filterEmail = if (contact.filterEmail) 1L else 0L,
            )
        }
    }

    override suspend fun deleteContact(uri: String) {
        database.contactQueries.deleteContact(uri)
    }

    override suspend fun getImportantApp(packageName: String): ImportantApp? {
        // package_ and app_name are the row fields holding the package and the display name.
        return database.importantAppQueries.selectImportantAppByPackageName(packageName).executeAsOneOrNull()?.let {
            ImportantApp(packageName = it.package_, appName = it.app_name)
        }
    }

    /**
     * The whole list goes to one query, so the result has one entry per returned row, not one per
     * requested name.
     */
    override suspend fun getImportantApps(packageNames: List<String>): List<ImportantApp> {
        return database.importantAppQueries.selectImportantAppsByPackageNames(packageNames).executeAsList().map {
            ImportantApp(packageName = it.package_, appName = it.app_name)
        }
    }

    override suspend fun selectAllImportantApps(): List<ImportantApp> {
        return database.importantAppQueries.selectAllImportantApps().executeAsList().map {
            ImportantApp(packageName = it.package_, appName = it.app_name)
        }
    }

    override suspend fun insertImportantApp(importantApp: ImportantApp) {
        database.importantAppQueries.insertImportantApp(
            package_ = importantApp.packageName,
            app_name = importantApp.appName,
        )
    }

    override suspend fun deleteImportantApp(packageName: String) {
        database.importantAppQueries.deleteImportantApp(packageName)
    }
}
