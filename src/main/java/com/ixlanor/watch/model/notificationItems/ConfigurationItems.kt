/*
 * Holds one configuration row, numeric columns as Long and externalId nullable.
 */
package com.ixlanor.watch.model.notificationItems

data class ConfigurationItems(
    val id: Long,
    val type: Long,
    val subType: Long,
    val externalId: String?,
    val group: Long,
    val groupPriority: Long,
)
