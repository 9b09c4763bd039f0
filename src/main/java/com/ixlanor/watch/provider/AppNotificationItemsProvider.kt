/*
 * Declares suspending calls that read, add, change and remove notification configuration items. A
 * lookup by id may yield null, while lookups by external id, group or type return lists.
 */
package com.ixlanor.watch.provider

/** The notification configuration items. */
interface AppNotificationItemsProvider {
    suspend fun getNotificationItem(id: Int): ConfigurationItem?
    suspend fun selectAllNotificationItems(): List<ConfigurationItem>
    suspend fun getNotificationItemsByExternalId(externalId: String): List<ConfigurationItem>
    suspend fun getNotificationItemsByGroup(group: Int): List<ConfigurationItem>
    suspend fun getNotificationItemsByType(type: Int): List<ConfigurationItem>
    suspend fun insertNotificationItem(item: ConfigurationItem)
    suspend fun updateNotificationItem(item: ConfigurationItem)
    suspend fun updateNotificationItemGroupPriority(id: Int)
    suspend fun deleteNotificationItem(id: Int)
}
