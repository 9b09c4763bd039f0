package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/** A message from the user-communication service; the kind is named by "msgtype". */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonClassDiscriminator("msgtype")
sealed class UserMessage {
    abstract val title: String
    abstract val body: String
    abstract val url: String
    abstract val type: UserMessageType

    abstract fun actionButtons(): List<MessageButtonData>

    /** Asks the user to take a survey at [url]; done once the survey was opened, else only dismissable. */
    @Serializable
    @SerialName("surveyV1")
    data class Survey(
        override val title: String,
        override val body: String,
        override val url: String,
        val openButtonTitle: String,
        val doneButtonTitle: String,
        val dismissButtonTitle: String,
        /** The announcement that comes with it (read apart, see UserCommunicationApi). */
        val notification: NotificationData? = null,
    ) : UserMessage() {
        override val type: UserMessageType
            get() = UserMessageType.SURVEY

        override fun actionButtons() = listOf(
            MessageButtonData(MessageAction.OpenUrl, openButtonTitle, MessageButtonPrecondition.None),
            MessageButtonData(MessageAction.Done, doneButtonTitle, MessageButtonPrecondition.OpenUrlActionTaken),
            MessageButtonData(MessageAction.Dismiss, dismissButtonTitle, MessageButtonPrecondition.NoActionTaken),
        )
    }
}
