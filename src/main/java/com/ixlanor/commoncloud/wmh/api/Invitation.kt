/*
 * Serializable holder for an invitation token that may be null.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
data class Invitation(
    val invitationToken: String?
)
