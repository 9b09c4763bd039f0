/*
 * Wraps WalkMeHomeApi calls so that callers get null or false rather than a failed HTTP status.
 * Each method passes its arguments to the matching api call and checks the response status. On
 * success it either decodes the body or returns true. Exceptions are caught and logged at debug
 * level under the class tag, except in updateLocation. One api instance is built per provider from
 * the testMode flag and shared by all calls.
 */
package com.ixlanor.commoncloud.wmh

import com.ixlanor.commoncloud.wmh.api.FollowMeLocation
import com.ixlanor.commoncloud.wmh.api.Invitation
import com.ixlanor.commoncloud.wmh.api.RegisterUserResponse
import com.ixlanor.commoncloud.wmh.api.UserStateResponse
import com.ixlanor.commoncloud.wmh.api.WalkMeHomeApi
import com.ixlanor.logger.debug
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

class WalkMeHomeProvider(testMode: Boolean) {

    /**
     * Falls back to "N/A" when the class has no simple name, so log lines always carry a tag.
     */
    private val tag: String = WalkMeHomeProvider::class.simpleName ?: "N/A"

    private val api: WalkMeHomeApi = WalkMeHomeApi(testMode)

    suspend fun createUser(subject: Subject): Subject? {
        try {
            val response = api.createUser(subject)

            if (!response.status.isSuccess()) return null

            // Builds a new Subject that copies the names and phone number from the input, takes
            // userId from the decoded RegisterUserResponse, and sets registered to true. A body
            // that fails to decode throws into the catch and yields null.
            return Subject(
                firstName = subject.firstName,
                lastName = subject.lastName,
                phoneNumber = subject.phoneNumber,
                userId = response.body<RegisterUserResponse>().userId,
                registered = true
            )
        } catch (e: Exception) {
            debug(tag) { "createUser() failed: $e" }
            return null
        }
    }

    suspend fun getInvitation(deviceId: String): String? {
        try {
            val response = api.getInvitation(deviceId)
            if (!response.status.isSuccess()) return null
            // A non-success status or an undecodable body both give null, so callers cannot tell
            // these cases apart.
            return response.body<Invitation>().invitationToken
        } catch (e: Exception) {
            debug(tag) { "getInvitation() failed: $e" }
            return null
        }
    }

    suspend fun cancelInvitation(deviceId: String): Boolean {
        return try {
            api.cancelInvitation(deviceId).status.isSuccess()
        } catch (e: Exception) {
            debug(tag) { "cancelInvitation() failed: $e" }
            false
        }
    }

    suspend fun removeObserver(deviceId: String, phoneNumber: String): Boolean {
        return try {
            api.removeObserver(deviceId, phoneNumber).status.isSuccess()
        } catch (e: Exception) {
            debug(tag) { "removeObserver() failed: $e" }
            false
        }
    }

    suspend fun getUserState(deviceId: String, userId: String): UserStateResponse? {
        try {
            val response = api.getUserState(deviceId, userId)
            if (!response.status.isSuccess()) return null
            return response.body<UserStateResponse>()
        } catch (e: Exception) {
            debug(tag) { "getUserState() failed: $e" }
            return null
        }
    }

    suspend fun followMeHome(subject: Subject, observer: Observer, invitationToken: String): Boolean {
        return try {
            api.followMeHome(subject, observer, invitationToken).status.isSuccess()
        } catch (e: Exception) {
            debug(tag) { "followMeHome() failed: $e" }
            false
        }
    }

    suspend fun registerToken(userId: String, token: String): Boolean {
        return try {
            // The api takes the token first and then userId, the reverse of this method's
            // parameter order.
            api.registerToken(token, userId).status.isSuccess()
        } catch (e: Exception) {
            debug(tag) { "registerToken() failed: $e" }
            false
        }
    }

    suspend fun updateLocation(userId: String, location: FollowMeLocation): Boolean {
        // There is no try/catch here, so exceptions from the request reach the caller instead of
        // becoming false.
        val response = api.updateLocation(userId, location)
        return response.status.isSuccess()
    }
}
