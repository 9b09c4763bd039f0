/*
 * Fetches user messages through the injected UserMessageHttpClient, turns the raw responses into
 * typed results, and sends acknowledgements. fetchMessage takes the raw response, maps its type id
 * to UserMessageType, decodes the content into a survey, and then parses the same content again
 * for optional notification data. Exceptions from the client or from decoding come back as
 * Result.failure instead of being thrown.
 */
package com.ixlanor.watch.provider.usercommunication

import com.ixlanor.commoncloud.AuthCredentials
import com.ixlanor.logger.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class UserCommunicationApi internal constructor(private val httpClient: UserMessageHttpClient) {
    private val tag = "UserCommunicationApi"

    suspend fun acknowledgeMessage(id: String, type: AcknowledgementType, credentials: AuthCredentials): Result<Unit> {
        return httpClient.acknowledgeMessage(id, type, credentials)
    }

    suspend fun fetchMessage(id: String, credentials: AuthCredentials): Result<Pair<UserMessage, NotificationData?>> {
        return try {
            val responseMessage = httpClient.getMessage(id, credentials).getOrThrow()
            val message = when (UserMessageType.fromId(responseMessage.type)) {
                // The survey content names its subtype under the "msgtype" key instead of the
                // default "type" key.
                UserMessageType.SURVEY -> {
                    Json {
                        classDiscriminator = "msgtype"
                    }.decodeFromString<UserMessage.Survey>(responseMessage.content)
                }
                // An unknown type exits early with a failure, so notification parsing never runs
                // for it.
                UserMessageType.UNKNOWN -> {
                    return Result.failure(SerializationException("Invalid message type ${responseMessage.type}"))
                }
            }
            Result.success(Pair(message, getNotificationData(responseMessage.content)))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun fetchMessages(credentials: AuthCredentials): Result<List<ResponseUserMessages.Data>> {
        return try {
            // Result.map changes only a success value, so a client failure is passed through
            // unchanged.
            httpClient.getMessages(credentials).map {
                it.messages
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * With the nullable serializer, a JSON null gives null instead of an error. With
     * ignoreUnknownKeys, the whole message content can be read just for its notification part.
     * Content that doesn't fit is logged and becomes null, so the fetch still succeeds.
     */
    private fun getNotificationData(json: String): NotificationData? {
        return try {
            val notification = Json { ignoreUnknownKeys = true }.decodeFromString<ResponseNotification?>(
                ResponseNotification.serializer().nullable,
                json
            )
            notification?.notification
        } catch (e: SerializationException) {
            json.debug(tag) { "No notification data in response." }
            null
        }
    }

    enum class AcknowledgementType(val rawValue: String) {
        Dismissed("dismissed"),
        SurveyNotInterested("survey_dismiss_unopened"),
        SurveyDone("survey_dismiss_opened")
    }
}
