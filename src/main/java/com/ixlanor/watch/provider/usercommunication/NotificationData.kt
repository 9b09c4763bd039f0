package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.Serializable

/** The system notification that announces a new message. */
@Serializable
data class NotificationData(
    val header: String,
    val body: String,
)

/** The "notification" part of a message's content, when it has one. */
@Serializable
data class ResponseNotification(
    val notification: NotificationData? = null,
)
