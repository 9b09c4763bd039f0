package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when fields are absent; userId becomes 0.
 */
@Serializable
data class UserStateResponse(
    val userId: Int = 0,
    val state: String? = null,
    val followerIds: List<String>? = null,
    val location: FollowMeLocation? = null,
    /** The first name of the safety contact who follows the walks. */
    val followerName: String? = null,
)
