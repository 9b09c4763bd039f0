/*
 * Serializable invitation request with an optional user id that defaults to null.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
data class InvitationRequest(
    val userId: String? = null
)
