/*
 * Holds one contact row: a uri, optional name, phone and email, and three Long filter values.
 */
package com.ixlanor.watch.model.notification

@Suppress("EnumEntryName", "ktlint", "ArrayInDataClass")
data class Users(
    val uri: String,
    val name: String?,
    val phoneNumber: String?,
    val email: String?,
    val filterCalls: Long,
    val filterMessages: Long,
    val filterEmail: Long,
)
