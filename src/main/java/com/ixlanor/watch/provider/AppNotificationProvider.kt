/*
 * Declares suspending calls over two keyed collections: contacts, keyed by URI string, and
 * important apps, keyed by package name. Each has a nullable single lookup, a batch lookup, a full
 * listing, an insert and a delete by key.
 */
package com.ixlanor.watch.provider

/** The important contacts and apps that let notifications through to the watch. */
interface AppNotificationProvider {
    suspend fun getContact(uri: String): Contact?
    suspend fun getContacts(uris: List<String>): List<Contact>
    suspend fun selectAllContacts(): List<Contact>
    suspend fun insertContact(contact: Contact)
    suspend fun deleteContact(uri: String)
    suspend fun getImportantApp(packageName: String): ImportantApp?
    suspend fun getImportantApps(packageNames: List<String>): List<ImportantApp>
    suspend fun selectAllImportantApps(): List<ImportantApp>
    suspend fun insertImportantApp(importantApp: ImportantApp)
    suspend fun deleteImportantApp(packageName: String)
}
