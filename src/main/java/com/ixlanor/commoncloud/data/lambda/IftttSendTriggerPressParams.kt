/*
 * Trigger-press request body; the coordinates stay null when no location is given.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable
data class IftttSendTriggerPressParams(
    @EncodeDefault
    val action: String = "triggerPressed",
    val type: String,
    val longitude: Double? = null,
    val latitude: Double? = null,
)
