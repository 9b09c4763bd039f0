/*
 * Carries one url string, decoded through kotlinx.serialization from a response object.
 */
package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

@Serializable
data class IftttSetupResponse(
    val url: String,
)
