/*
 * Fetches user messages and posts acknowledgements through one shared Ktor client. The client
 * decodes JSON, passes traffic logs on only when the flag is set, and times requests out after 15
 * seconds. Each call builds its URL with the private path extension, then signs the request with
 * the caller's credentials, the endpoint description and the current ISO 8601 time. Non-success
 * statuses become failed Results carrying the status description, and only successful responses
 * are decoded.
 */
package com.ixlanor.watch.provider.usercommunication

import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.commoncloud.EndpointInfo
import com.ixlanor.commoncloud.signed
import com.ixlanor.datetime.now
import com.ixlanor.logger.debug
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.utils.DefaultConfig

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.path
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.serialization.json.Json

internal open class UserMessageHttpClient(
    private val isHttpLoggingEnabled: Boolean,
) {
    private val tag = "UserMessageHttpClient"
    // With HTTP logging enabled the sandbox API is used instead of production.
    private val hostName = if (isHttpLoggingEnabled) "api.test-env.example" else "api.apps.watchmaker.example"
    private val apiVersion = "v1"
    private val messagesPath = "/messages"
    /**
     * Resolves to "/messages/acknowledgements", which path later prefixes with "/v1".
     */
    private val acknowledgementsPath = "$messagesPath/acknowledgements"

    private val client = HttpClient {
        install(ContentNegotiation) {
            json(DefaultConfig(Json))
        }
        install(Logging) {
            logger = object : Logger {
                override fun log(message: String) {
                    if (isHttpLoggingEnabled) {
                        debug(tag) { message }
                    }
                }
            }
            // Every request and response detail is handed to the logger above, which drops all of
            // it unless the flag is set.
            level = LogLevel.ALL
        }
        install(HttpTimeout) {
            requestTimeoutMillis = 15.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        }
    }

    open suspend fun getMessage(messageId: String, credentials: AuthCredentials): Result<ResponseUserMessage> {
        val messageResponse = client.get {
            // Uses the default auth = true, so the locale parameter is added, and the path becomes
            // "/v1" followed by messageId exactly as given.
            path(messageId)
            signed(
                credentials,
                endpointInfo(),
                getIso8601Date(),
            )
        }

        // Network failures and timeouts are not caught here and propagate as exceptions; only HTTP
        // status failures become a failed Result.
        if (!messageResponse.status.isSuccess()) {
            return Result.failure(RuntimeException(messageResponse.status.description))
        }

        val message = messageResponse.body<ResponseUserMessage>()
        return Result.success(message)
    }

    open suspend fun getMessages(credentials: AuthCredentials): Result<ResponseUserMessages> {
        val messagesResponse = client.get {
            // auth = false leaves out the locale query parameter.
            path(messagesPath, auth = false)
            signed(
                credentials,
                endpointInfo(),
                getIso8601Date(),
            )
        }

        if (!messagesResponse.status.isSuccess()) {
            return Result.failure(RuntimeException(messagesResponse.status.description))
        }

        val messages = messagesResponse.body<ResponseUserMessages>()
        return Result.success(messages)
    }

    /**
     * Sets the scheme and host from the configured URL, or HTTPS plus hostName, then replaces the
     * path with "/v1" plus the argument, so "/messages" becomes "/v1/messages".
     */
    private fun HttpRequestBuilder.path(path: String, auth: Boolean = true) {
        url {
            // The setting user_message_api_url, when given, names the service instead.
            if (ServiceLocator.userMessageApiUrl.isNotEmpty()) takeFrom(ServiceLocator.userMessageApiUrl) else {
                protocol = URLProtocol.HTTPS
                host = hostName
            }
            if (auth) parameters.append("locale", ServiceLocator.stringsBackend.bcp47LanguageTag())
            path("/$apiVersion$path")
        }
    }

    /**
     * Describes the endpoint for signing as hostName, the cloud backend's AWS region and the
     * execute-api service.
     */
    private fun endpointInfo() = EndpointInfo(
        hostName,
        ServiceLocator.cloudBackend.awsConfig().region,
        "execute-api",
    )

    /**
     * Formats the current epoch milliseconds through the strings backend, so each request is
     * signed with the time it is built.
     */
    private fun getIso8601Date(): String =
        ServiceLocator.stringsBackend.iso8601Format(now().toEpochMilliseconds(), true)

    suspend fun acknowledgeMessage(messageId: String, acknowledgementType: UserCommunicationApi.AcknowledgementType, credentials: AuthCredentials): Result<Unit> {
        // Encoded here with the default Json rather than the client's content negotiation, then
        // sent as a string with a JSON content type.
        val body = Json.encodeToString(
            AcknowledgementData.serializer(),
            AcknowledgementData(
                messageId,
                acknowledgementType.rawValue,
            ),
        )

        val acknowledgeResponse = client.request {
            path(acknowledgementsPath, auth = false)
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
            signed(
                credentials,
                endpointInfo(),
                getIso8601Date(),
            )
        }

        // Only the status is checked; any response body is ignored.
        return if (acknowledgeResponse.status.isSuccess()) {
            Result.success(Unit)
        } else {
            Result.failure(RuntimeException(acknowledgeResponse.status.description))
        }
    }
}
