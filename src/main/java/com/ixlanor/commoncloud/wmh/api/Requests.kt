/*
 * Request and response bodies for the walk-me-home user, token and location calls. Each is
 * serialized with its property names as the JSON keys. RegisterUserResponse's userId defaults to
 * null when the key is absent.
 */
package com.ixlanor.commoncloud.wmh.api

import kotlinx.serialization.Serializable

@Serializable
data class RegisterUserRequest(val firstName: String, val lastName: String, val phoneNumber: String)

@Serializable
data class RegisterUserResponse(val userId: String? = null)

@Serializable
data class RegisterTokenRequest(val userId: String, val firebaseToken: String)

/** A walk's [state] sent to its [observerIds]. */
@Serializable
data class FollowMeHomeRequest(val userId: String, val observerIds: List<String>, val state: String, val location: FollowMeLocation? = null)

@Serializable
data class FollowMeHomeLocationRequest(val walkerId: String, val location: FollowMeLocation)
