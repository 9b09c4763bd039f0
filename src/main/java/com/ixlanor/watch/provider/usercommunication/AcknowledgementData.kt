package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.Serializable

/**
 * Private, so only code in this file can build or serialize it.
 */
@Serializable
private data class AcknowledgementData(
    val messageId: String,
    val cause: String,
)
