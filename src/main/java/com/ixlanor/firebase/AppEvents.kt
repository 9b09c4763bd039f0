package com.ixlanor.firebase

import com.ixlanor.logger.info

/**
 * The app's analytics events. Firebase Analytics can't run here (it needs Google Play services and the
 * project's Firebase configuration), so this stand-in writes each event to the log.
 */
class AppEvents {
    fun sendFirebaseAnalytics(name: String, params: Map<String, String?>) = info("AppEvents") { "$name $params" }

    fun sendAction(action: String) = sendFirebaseAnalytics("action", mapOf("name" to action))

    fun userMessageFetched(type: String) = sendFirebaseAnalytics("user_message_fetched", mapOf("type" to type))

    fun userMessageAcknowledged(acknowledgement: String, type: String) =
        sendFirebaseAnalytics("user_message_acknowledged", mapOf("acknowledgement" to acknowledgement, "type" to type))

    fun userMessageAction(action: String, type: String) =
        sendFirebaseAnalytics("user_message_action", mapOf("action" to action, "type" to type))

    /** A support ticket's outcome: "success" with its incidence code, or "failed" with the reason. */
    fun createTicket(status: String, info: String) = sendFirebaseAnalytics("create_ticket", mapOf("status" to status, "info" to info))

    fun logIdentityIdChange(source: String) = sendFirebaseAnalytics("identity_id_change", mapOf("source" to source))

    fun notificationQuickReplySent() = sendFirebaseAnalytics("notification_quick_reply_sent", emptyMap())

    /** The screen an account event comes from. */
    enum class Screen { SettingsCreateAccount, SettingsConfirmAccount }
}
