package com.ixlanor.commoncloud.data.lambda

import kotlinx.serialization.Serializable

/** type is the identifier of the user's category. */
@Serializable
data class WhoAmIResponse(
    val type: String,
)
