/*
 * Holds a single Boolean, force_crash, which kotlinx.serialization can encode and decode because
 * of @Serializable.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class RemoteDebugResponse(
    val force_crash: Boolean,
)
