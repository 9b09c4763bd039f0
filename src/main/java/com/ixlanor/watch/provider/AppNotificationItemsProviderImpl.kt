/*
 * Maps configuration rows from NotificationItemsDatabase into ConfigurationItem objects and writes
 * ConfigurationItem fields back through configurationItemQueries. Every read runs one query, then
 * narrows each row's Long columns to Int, so callers work in Int while the database keeps Long.
 * Writes go the other way, widening each Int to Long before the query call. The class holds no
 * state besides the database reference, and no call depends on another having run first.
 */
package com.ixlanor.watch.provider

import com.ixlanor.watch.NotificationItemsDatabase

internal class AppNotificationItemsProviderImpl(
    val database: NotificationItemsDatabase,
) : AppNotificationItemsProvider {

    /**
     * Returns null when no row has this id; executeAsOneOrNull throws if the query yields more
     * than one row.
     */
    override suspend fun getNotificationItem(id: Int): ConfigurationItem? {
        return database.configurationItemQueries.selectConfigurationItem(id.toLong()).executeAsOneOrNull()?.let {
            // toInt keeps only the low 32 bits of each Long, so a stored 4294967297 reads back as
            // 1.
            ConfigurationItem(
                id = it.id.toInt(),
                type = it.type.toInt(),
                subType = it.subType.toInt(),
                externalId = it.externalId,
                group = it.group.toInt(),
                groupPriority = it.groupPriority.toInt(),
            )
        }
    }

    /**
     * executeAsList runs synchronously on the caller's thread, and an empty table gives an empty
     * list.
     */
    override suspend fun selectAllNotificationItems(): List<ConfigurationItem> {
        return database.configurationItemQueries.selectAllConfigurationItems().executeAsList().map {
            ConfigurationItem(
                id = it.id.toInt(),
                type = it.type.toInt(),
                subType = it.subType.toInt(),
                externalId = it.externalId,
                group = it.group.toInt(),
                groupPriority = it.groupPriority.toInt(),
            )
        }
    }

    override suspend fun getNotificationItemsByExternalId(externalId: String): List<ConfigurationItem> {
        return database.configurationItemQueries.getConfigurationItemsByExternalId(externalId).executeAsList().map {
            ConfigurationItem(
                id = it.id.toInt(),
                type = it.type.toInt(),
                subType = it.subType.toInt(),
                externalId = it.externalId,
                group = it.group.toInt(),
                groupPriority = it.groupPriority.toInt(),
            )
        }
    }

    override suspend fun getNotificationItemsByGroup(group: Int): List<ConfigurationItem> {
        // The group query takes its argument as text, so group 7 is sent as "7".
        return database.configurationItemQueries.getConfigurationItemsByGroup(group.toString()).executeAsList().map {
            ConfigurationItem(
                id = it.id.toInt(),
                type = it.type.toInt(),
                subType = it.subType.toInt(),
                externalId = it.externalId,
                group = it.group.toInt(),
                groupPriority = it.groupPriority.toInt(),
            )
        }
    }

    override suspend fun getNotificationItemsByType(type: Int): List<ConfigurationItem> {
        return database.configurationItemQueries.getConfigurationItemsByType(type.toLong()).executeAsList().map {
            ConfigurationItem(
                id = it.id.toInt(),
                type = it.type.toInt(),
                subType = it.subType.toInt(),
                externalId = it.externalId,
                group = it.group.toInt(),
                groupPriority = it.groupPriority.toInt(),
            )
        }
    }

    override suspend fun insertNotificationItem(item: ConfigurationItem) {
        // The item's id is not passed, so any id set on the item has no effect on the insert.
        database.configurationItemQueries.insertConfigurationItem(
            type = item.type.toLong(),
            subType = item.subType.toLong(),
            externalId = item.externalId,
            group = item.group.toLong(),
            groupPriority = item.groupPriority.toLong(),
        )
    }

    override suspend fun updateNotificationItem(item: ConfigurationItem) {
        // Passes all five other columns with item.id as the match key; a null externalId goes
        // through as null.
        database.configurationItemQueries.updateConfigurationItemById(
            type = item.type.toLong(),
            subType = item.subType.toLong(),
            externalId = item.externalId,
            group = item.group.toLong(),
            groupPriority = item.groupPriority.toLong(),
            id = item.id.toLong(),
        )
    }

    override suspend fun updateNotificationItemGroupPriority(id: Int) {
        // Only the row id is passed, so any new priority value is worked out inside the query
        // itself.
        database.configurationItemQueries.updateConfigurationItemGroupPriority(id.toLong())
    }

    override suspend fun deleteNotificationItem(id: Int) {
        database.configurationItemQueries.deleteConfigurationItem(id.toLong())
    }
}
