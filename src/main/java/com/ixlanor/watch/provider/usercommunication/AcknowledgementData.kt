/*
 * Serializable record pairing a message id with a cause string.
 */
package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.Serializable

@Serializable
internal data class AcknowledgementData(
    val messageId: String,
    val cause: String,
)
