/*
 * Wraps one serialNumber string so that kotlinx.serialization can encode it as a parameter object.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class WhoAmIParams(
    val serialNumber: String,
)
