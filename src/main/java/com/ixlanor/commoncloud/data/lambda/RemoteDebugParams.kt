/*
 * Pairs a serial number with a forceCrashed boolean, both serialized under the snake_case keys
 * serial_no and force_crashed.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteDebugParams(
    @SerialName("serial_no") val serialNumber: String,
    @SerialName("force_crashed") val forceCrashed: Boolean,
)
