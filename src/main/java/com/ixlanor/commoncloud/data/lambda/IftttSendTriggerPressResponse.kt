/*
 * Response body reporting whether an IFTTT applet was triggered.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class IftttSendTriggerPressResponse(
    val iftttAppletTriggered: Boolean,
)
