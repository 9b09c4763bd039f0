package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.Serializable

/** One message as the service returns it: its type id and its content as a JSON string. */
@Serializable
data class ResponseUserMessage(
    val type: String,
    val content: String,
)
