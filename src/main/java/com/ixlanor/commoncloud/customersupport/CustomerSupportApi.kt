/*
 * Posts a customer support ticket as JSON to a technical-services endpoint and returns the decoded
 * reply, or null if the status is not a success or an exception is thrown. The constructor picks
 * the base URL and builds one Ktor client with JSON negotiation, a timeout, logging and a default
 * JSON content type, and sendTicket reuses it on every call. Each call reports its outcome once
 * through the analytics callback.
 */
package com.ixlanor.commoncloud.customersupport

import com.ixlanor.logger.debug
import io.ktor.client.HttpClient
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlin.time.Duration.Companion.seconds

class CustomerSupportApi(
    useDebugServer: Boolean,
    liveUrl: String,
    private val analytics: (String, String) -> Unit,
) {
    val tag = "CustomerSupportApi"
    private val baseUrl = if (useDebugServer) "http://staging.example:8080/public/dmz/services/" else liveUrl
    private val endPoint = baseUrl.trimEnd('/') + "/customer-services/technical-services"
    private val client = HttpClient {
        install(ContentNegotiation) {
            json(
                json = Json {
                    // Response fields that CreateTicketResponse does not declare are skipped
                    // instead of failing the decode.
                    ignoreUnknownKeys = true
                },
            )
        }

        install(HttpTimeout) {
            requestTimeoutMillis = 15.seconds.inWholeMilliseconds
        }

        install(Logging) {
            logger = object : io.ktor.client.plugins.logging.Logger {
                override fun log(message: String) {
                    debug(tag) { message }
                }
            }
            // Debug-server builds log full requests and bodies, while live builds log only summary
            // lines.
            level = if (useDebugServer) LogLevel.ALL else LogLevel.INFO
        }

        install(DefaultRequest) {
            // Every request carries a JSON content type, which lets setBody serialize the Ticket
            // through ContentNegotiation.
            contentType(ContentType.Application.Json)
        }
    }

    suspend fun sendTicket(body: Ticket?): CreateTicketResponse? {
        try {
            val response =
                client.request(endPoint) {
                    method = HttpMethod.Post
                    setBody(body)
                }

            if (response.status.isSuccess()) {
                val result = response.body<CreateTicketResponse>()
                debug(tag) { "Successfully sent customer ticket. Response: $result" }
                // On success, analytics receives "success" and the incidence code from the decoded
                // reply.
                analytics("success", result.content.incidenceCode)
                return result
            } else {
                debug(tag) { "Failed to send ticket. HttpStatusCode: ${response.status}" }
                // On failure, analytics receives "failed" with the numeric HTTP status, or with
                // the exception message in the catch block below.
                analytics("failed", "${response.status.value}")
                return null
            }
        } catch (e: Exception) {
            debug(tag) { "Failed to send ticket. Exception: $e" }
            analytics("failed", "${e.message}")
            return null
        }
    }
}
