/*
 * Keeps one current user message (such as a survey) fetched from a backend, persists it with the
 * button actions taken on it, and exposes both as flows. fetchMessages is throttled and launches a
 * job that lists messages and, when the top one is new, loads its details through fetchMessage.
 * fetchMessage stores the message, recalculates the precondition flows and may emit notification
 * data. Dismissing acknowledges the message, clears it, resets the fetch timestamp and fetches
 * again so that the next message can load. Storage and the in-memory flows are updated together on
 * each path that changes the message.
 */
package com.ixlanor.watch.provider.usercommunication

import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.storage.UserMessageStorage
import com.ixlanor.watch.utils.WatchLibException
import com.ixlanor.watch.utils.WatchLibException.Companion.getDefaultErrorException
import com.ixlanor.watch.utils.WatchLibException.Companion.missingCredentialsException
import com.ixlanor.watch.utils.WatchLibResult
import com.ixlanor.watch.utils.WatchLibResult.Failure
import com.ixlanor.watch.utils.WatchLibResult.Success
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class UserMessageProvider {
    internal val tag = "UserMessageProvider"

    private val minFetchInterval = 4.toDuration(DurationUnit.HOURS) // Minimum duration between fetches
    /**
     * The sandbox flag is read once, when the provider is constructed.
     */
    private val api = UserCommunicationApi(UserMessageHttpClient(ServiceLocator.cloudBackend.isSandbox()))

    private val storage = UserMessageStorage()

    private var fetchJob: Job? = null

    // The message that is currently available to be acknowledged, dismissed or used.
    private val _currentMessage = MutableStateFlow<Pair<String, UserMessage>?>(storage.currentMessage)
    /**
     * The flow that notifies any observers of a new notification data for a new current message.
     *
     * Note the current message may have been registered before any observers, so they will have missed the notification.
     * Use [currentMessageFlow] to check what message is active in that case.
     */
    private val notificationChannel = Channel<NotificationData>(Channel.CONFLATED)
    /**
     * Because the channel is conflated, only the latest unreceived notification is kept. Because
     * it is consumed through receiveAsFlow, each item goes to just one collector.
     */
    val notificationFlow = asCommonFlow(notificationChannel.receiveAsFlow())

    /**
     * There is one state flow per precondition, seeded from the stored taken actions so that the
     * values survive a restart.
     */
    private val _nonePreconditionFlow = MutableStateFlow(MessageButtonPrecondition.None.evaluate(storage.takenActions))
    private val _noActionTakenPreconditionFlow = MutableStateFlow(MessageButtonPrecondition.NoActionTaken.evaluate(storage.takenActions))
    private val _openUrlActionTakenPreconditionFlow = MutableStateFlow(MessageButtonPrecondition.OpenUrlActionTaken.evaluate(storage.takenActions))

    /**
     * The when is exhaustive, so a new precondition case must get its own flow here and in
     * updatePreconditionFlows.
     */
    fun getPreconditionFlow(precondition: MessageButtonPrecondition) = when (precondition) {
        MessageButtonPrecondition.None -> asCommonFlow(_nonePreconditionFlow)
        MessageButtonPrecondition.NoActionTaken -> asCommonFlow(_noActionTakenPreconditionFlow)
        MessageButtonPrecondition.OpenUrlActionTaken -> asCommonFlow(_openUrlActionTakenPreconditionFlow)
    }

    internal fun fetchMessages() {
        // Check if a call to fetch has already been made
        if (fetchJob?.isActive == true) return

        // Check if we have fetch recently
        val timeSinceLastFetch = storage.timeSinceLastFetch
        // Example: with the four-hour minimum, a fetch three hours ago logs one hour remaining and
        // returns without a network call.
        if (timeSinceLastFetch < minFetchInterval) {
            debug(tag) { "Messages were fetched $timeSinceLastFetch ago, no fetch needed for ${minFetchInterval - timeSinceLastFetch}" }
            return
        }

        // The job is stored so that repeated calls return early while it is still active,
        // including during the nested fetchMessage call.
        fetchJob = ServiceLocator.scope.launch(Dispatchers.Main) {
            val credentials = ServiceLocator.cloudBackend.sessionCredentials().getOrNull()
            // The fetch timestamp is not updated here, so the next call tries again instead of
            // waiting out the interval.
            if (credentials == null) {
                debug(tag) { "Failed to get session credentials, did not fetch message." }
                return@launch
            }

            val result = api.fetchMessages(credentials)
            result
                .onSuccess { list ->
                    debug(tag) { "Fetched messages, ${list.size} available" }
                    // Only the first listed message is used, so the backend's list order decides
                    // which message becomes current.
                    val topMessage = list.firstOrNull()
                    if (topMessage == null) {
                        verbose(tag) { "No messages -> Clear storage" }
                        storage.currentMessage = null
                        // An empty result still counts as a fetch, so the throttle applies to it.
                        storage.lastFetchTimestamp = Clock.System.now()
                        _currentMessage.value = null
                        return@onSuccess
                    }
                    // If the top message differs from the stored id, its details are loaded. The
                    // timestamp is then set only when fetchMessage succeeds, so a failed detail
                    // load is retried on the next call.
                    if (topMessage.id != storage.currentMessage?.first) {
                        fetchMessage(topMessage.id, topMessage.path)
                        return@onSuccess
                    }
                    verbose(tag) { "Most important message has already been stored" }
                    // The message is unchanged, so only the throttle timestamp moves forward.
                    storage.lastFetchTimestamp = Clock.System.now()
                }
                .onFailure { exception -> debug(tag) { "Failed to fetch messages with error $exception" } }
        }
    }

    private suspend fun fetchMessage(id: String, path: String) {
        val credentials = ServiceLocator.cloudBackend.sessionCredentials().getOrNull()
        if (credentials == null) {
            debug(tag) { "Failed to get session credentials, did not fetch message." }
            return
        }

        val result = api.fetchMessage(path, credentials)
        result
            .onSuccess { (message, notificationData) ->
                debug(tag) { "Fetched message with id $id ${if (notificationData != null) "with" else "without"} notification data" }
                storage.lastFetchTimestamp = Clock.System.now()
                storage.currentMessage = Pair(id, message)
                // The flow is set from the value that was just written to storage, which keeps the
                // two in step.
                _currentMessage.value = storage.currentMessage
                updatePreconditionFlows()

                if (notificationData != null) {
                    // A send on a conflated channel does not suspend; it replaces any notification
                    // that has not yet been received.
                    notificationChannel.send(notificationData)
                }

                ServiceLocator.analytics.appEvents.userMessageFetched(message.type.id)
            }.onFailure { exception ->
                storage.currentMessage = null
                // On failure the current message is dropped but the timestamp is left alone, so
                // the next fetchMessages call retries.
                _currentMessage.value = null
                debug(tag) { "Failed to fetch message $id with error $exception" }
            }
    }

    /**
     * This returns Success without any network call when there is no current message. It fails
     * only when credentials are missing or the acknowledgement request fails.
     */
    private suspend fun acknowledgeCurrentMessage(type: UserCommunicationApi.AcknowledgementType): WatchLibResult<Unit, WatchLibException> {
        val credentials = ServiceLocator.cloudBackend.sessionCredentials().getOrNull()
        if (credentials == null) {
            debug(tag) { "Failed to get session credentials, did not acknowledge message." }
            return Failure(missingCredentialsException)
        }

        // Already dismissed/acknowledged all messages
        val currentMessageId = _currentMessage.value?.first ?: return Success(Unit)
        // The message type is captured before the message is cleared, so that the analytics event
        // can still report it; UNKNOWN is used if no type is available.
        val currentMessageType = _currentMessage.value?.second?.type ?: UserMessageType.UNKNOWN
        val result = api.acknowledgeMessage(currentMessageId, type, credentials)
        // On success the message is cleared only if storage still holds the same id, since a fetch
        // may have replaced it meanwhile. Setting the timestamp to the distant past then bypasses
        // the throttle, so fetchMessages runs at once unless a job is already active.
        return result.fold(
            onSuccess = {
                // Starting next survey/message if multiple are available
                if (currentMessageId == storage.currentMessage?.first) {
                    storage.currentMessage = null
                    _currentMessage.value = null
                }

                storage.lastFetchTimestamp = Instant.DISTANT_PAST
                fetchMessages()

                ServiceLocator.analytics.appEvents.userMessageAcknowledged(type.rawValue, currentMessageType.id)
                Success(Unit)
            },
            onFailure = { e -> Failure(getDefaultErrorException(e.message)) },
        )
    }

    /**
     * All three flows are recalculated from the stored actions each time, rather than only the one
     * affected.
     */
    private fun updatePreconditionFlows() {
        MessageButtonPrecondition.entries.forEach { precondition ->
            val value = precondition.evaluate(storage.takenActions)
            when (precondition) {
                MessageButtonPrecondition.None -> _nonePreconditionFlow.value = value
                MessageButtonPrecondition.NoActionTaken -> _noActionTakenPreconditionFlow.value = value
                MessageButtonPrecondition.OpenUrlActionTaken -> _openUrlActionTakenPreconditionFlow.value = value
            }
        }
    }

    // Mark the current message as acknowledged
    suspend fun dismissCurrentMessage(): WatchLibResult<Unit, WatchLibException> {
        // Currently there are no cases where dismiss can be called for user messages, only for surveys.
        val message = _currentMessage.value?.second ?: return Success(Unit)
        // A survey counts as done when an OpenUrl action is among the taken actions; otherwise it
        // is sent as not interested.
        val type = when (message) {
            is UserMessage.Survey -> {
                if (storage.takenActions.contains(MessageAction.OpenUrl)) {
                    UserCommunicationApi.AcknowledgementType.SurveyDone
                } else {
                    UserCommunicationApi.AcknowledgementType.SurveyNotInterested
                }
            }
        }
        return acknowledgeCurrentMessage(type)
    }

    // The message that is currently available to be acknowledged, dismissed or used.
    fun currentMessageFlow(): CommonFlow<UserMessage?> = asCommonFlow(_currentMessage.mapLatest { it?.second })

    // Register a button press
    fun registerMessageAction(action: MessageAction) {
        // The newest action is prepended and duplicates are kept; precondition evaluation sees the
        // whole list.
        storage.takenActions = listOf(action) + storage.takenActions
        updatePreconditionFlows()
        // The analytics event falls back to the UNKNOWN type id when there is no current message.
        ServiceLocator.analytics.appEvents.userMessageAction(action.id, _currentMessage.value?.second?.type?.id ?: UserMessageType.UNKNOWN.id)
    }

    // Used to reset any local storage state.
    fun clearStorage() {
        // After storage is cleared, the flows are reset so that observers see no message and
        // preconditions evaluated against the cleared actions.
        storage.clear()
        _currentMessage.value = null
        updatePreconditionFlows()
    }
}
