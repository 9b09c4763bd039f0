/*
 * Holds a single Boolean, fcmTokenSet, which kotlinx.serialization can decode because of
 * @Serializable.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class TokenStorageResponse(
    val fcmTokenSet: Boolean,
)
