/*
 * Maps type ids to enum values; an unrecognised or differently cased id falls back to UNKNOWN.
 */
package com.ixlanor.watch.provider.usercommunication

enum class UserMessageType(
    val id: String,
) {
    UNKNOWN("unknown"),
    SURVEY("surveyV1");

    companion object {
        fun fromId(value: String): UserMessageType {
            return entries.firstOrNull { it.id == value } ?: UNKNOWN
        }
    }
}
