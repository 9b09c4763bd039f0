/*
 * Sends walk-me-home requests to a backend over one shared Ktor HttpClient, built once per
 * instance with JSON content negotiation, a 15-second request timeout and logging routed to the
 * debug logger. Each suspend method logs its call, then posts or deletes to a path held by
 * EndPoint with a body serialized as JSON. The raw HttpResponse is returned without any status
 * check, so callers must inspect and decode it themselves.
 */
package com.ixlanor.commoncloud.wmh.api

import com.ixlanor.commoncloud.wmh.Observer
import com.ixlanor.commoncloud.wmh.Subject
import com.ixlanor.logger.debug

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.delete
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

import kotlin.time.DurationUnit
import kotlin.time.toDuration

class WalkMeHomeApi(debug: Boolean) {
    private val tag = "WalkMeHomeApi"
    /**
     * EndPoint receives the same debug flag, and its baseUrl seeds every request made by the
     * client below.
     */
    private val endPoint = EndPoint(debug)
    private val client = HttpClient {
        install(ContentNegotiation) {
            json(Json {
                // Responses carrying fields that the data classes lack still decode instead of
                // throwing.
                ignoreUnknownKeys = true
            })
        }
        install(HttpTimeout) {
            // Fifteen seconds becomes 15000 ms, and a request running longer fails with a timeout
            // exception.
            requestTimeoutMillis = 15.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        }
        install(Logging) {
            logger = object : Logger {
                override fun log(message: String) {
                    debug(tag) { message }
                }
            }
            // In debug mode every request and response detail, including bodies, goes to the debug
            // log; otherwise only INFO-level lines do.
            level = if (debug) LogLevel.ALL else LogLevel.INFO
        }
        defaultRequest {
            // The base URL and JSON content type are applied to every request, which lets setBody
            // hand typed objects and maps to ContentNegotiation for JSON encoding.
            url.takeFrom(endPoint.baseUrl)
            contentType(ContentType.Application.Json)
        }
    }

    suspend fun registerToken(firebaseToken: String, userId: String): HttpResponse {
        debug(tag) { "registerToken() called with token = [$firebaseToken], walkerId = [$userId]" }
        return client.post(endPoint.registerToken) {
            setBody(RegisterTokenRequest(userId, firebaseToken))
        }
    }

    suspend fun getUserState(userId: String, followerId: String): HttpResponse {
        debug(tag) { "getUserState() called with walkerId = [$userId], followerId = [$followerId]" }
        return client.post(endPoint.userState) {
            // A plain string map is encoded as a JSON object with userId and followerId keys.
            setBody(mapOf("userId" to userId, "followerId" to followerId))
        }
    }

    suspend fun cancelInvitation(invitationToken: String): HttpResponse {
        debug(tag) { "cancelInvitation() called with token = [$invitationToken]" }
        // The invitation token travels both as a query parameter and in the JSON body of the
        // DELETE.
        return client.delete(endPoint.invitation) {
            parameter("invitationToken", invitationToken)
            setBody(InvitationRequest(invitationToken))
        }
    }

    suspend fun removeObserver(userId: String, observerId: String): HttpResponse {
        debug(tag) { "removeObserver() called with walkerId = [$userId], followerId = [$observerId]" }
        return client.post(endPoint.removeObserver) {
            setBody(mapOf("userId" to userId, "followerId" to observerId))
        }
    }

    suspend fun getInvitation(invitationToken: String): HttpResponse {
        debug(tag) { "getInvitation() called with walkerId = [$invitationToken]" }
        return client.post(endPoint.invitation) {
            setBody(InvitationRequest(invitationToken))
        }
    }

    suspend fun followMeHome(subject: Subject, observer: Observer, state: String): HttpResponse {
        debug(tag) { "followMeHome() called with state = [$state]" }
        return client.post(endPoint.followMeHome) {
            setBody(
                FollowMeHomeRequest(
                    subject.userId.orEmpty(),
                    listOf(observer.userId.orEmpty()),
                    state, subject.location,
                ),
            )
        }
    }

    suspend fun updateLocation(walkerId: String, followMeLocation: FollowMeLocation): HttpResponse {
        debug { "updateLocation() called with walkerId $walkerId" }
        return client.post(endPoint.updateLocation) {
            setBody(FollowMeHomeLocationRequest(walkerId, followMeLocation))
        }
    }

    suspend fun createUser(subject: Subject): HttpResponse {
        debug(tag) { "createUser called with walkerId: ${subject.userId}" }
        return client.post(endPoint.createUser) {
            setBody(
                RegisterUserRequest(subject.firstName.orEmpty(), subject.lastName.orEmpty(), subject.phoneNumber.orEmpty()),
            )
        }
    }
}
