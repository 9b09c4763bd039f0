/*
 * Wraps one fcmToken string so that kotlinx.serialization can encode it as a parameter object.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class TokenStorageParams(
    val fcmToken: String,
)
