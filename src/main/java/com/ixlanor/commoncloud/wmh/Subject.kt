package com.ixlanor.commoncloud.wmh

import com.ixlanor.commoncloud.wmh.api.FollowMeLocation
import kotlinx.serialization.Serializable

/** The walker: registered with the walk-me-home service under [userId]; [location] is where the walk is. */
@Serializable
data class Subject(
    val firstName: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null,
    val userId: String? = null,
    val registered: Boolean = false,
    val location: FollowMeLocation? = null,
) {
    val isRegistered: Boolean get() = registered
}
