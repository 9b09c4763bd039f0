/*
 * Keeps the current user message, the actions taken on it and the time of the last fetch in a
 * key-value storage created by the ServiceLocator factory under a fixed name. The message and
 * actions are stored as JSON strings, and the fetch time as epoch seconds. Assigning
 * currentMessage removes the stored actions, so actions should be written after the message they
 * belong to.
 */
package com.ixlanor.watch.storage

import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.provider.usercommunication.MessageAction
import com.ixlanor.watch.provider.usercommunication.UserMessage
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.time.Duration

class UserMessageStorage {

    private val storage: BasicStorage = ServiceLocator.storageFactory.createStorage("UserMessage-storage")

    /**
     * If no fetch was ever stored, this measures from DISTANT_PAST and so is far longer than any
     * real interval.
     */
    val timeSinceLastFetch: Duration
        get() = Clock.System.now() - lastFetchTimestamp

    var lastFetchTimestamp: Instant
        set(instant) {
        with(storage) {
            // Only whole seconds are kept, so a value read back loses its sub-second part.
            put(KEY_LAST_FETCH_TS, instant.epochSeconds)
        }
    }

        get() =
        storage.getLong(KEY_LAST_FETCH_TS)?.let {
            Instant.fromEpochSeconds(it)
        } ?: Instant.DISTANT_PAST

    @Suppress("SwallowedException")
    var currentMessage: Pair<String, UserMessage>?
        set(value) {
        with(storage) {
            // Clears the actions of the previous message so they do not carry over to the new one.
            remove(KEY_CURRENT_MESSAGE_ACTIONS)
            put(KEY_CURRENT_USER_MESSAGE, Json.encodeToString(value))
        }
    }

        get() {
        return storage.getString(KEY_CURRENT_USER_MESSAGE)?.run {
            try {
                Json.decodeFromString(this)
            } catch (e: Exception) { // Could not deserialize: make sure to reset the value in storage
                // Goes through the setter, so the stored actions are also cleared.
                currentMessage = null
                return null
            }
        }
    }

    @Suppress("SwallowedException")
    var takenActions: List<MessageAction>
        set(actions) {
        // toSet keeps the first occurrence of each action in order, so [A, B, A] is stored as [A,
        // B].
        val noDuplicates = actions.toSet().toList()
        storage.put(KEY_CURRENT_MESSAGE_ACTIONS, Json.encodeToString(noDuplicates))
    }

        get() {
        return storage.getString(KEY_CURRENT_MESSAGE_ACTIONS)?.run {
            try {
                Json.decodeFromString(this)
            } catch (e: Exception) { // Could not deserialize: make sure to reset the value in storage
                // Overwrites the bad value so later reads do not fail again.
                takenActions = emptyList()
                return emptyList()
            }
        } ?: emptyList()
    }

    fun clear() {
        storage.clear()
    }

    companion object {
        private const val KEY_CURRENT_MESSAGE_ACTIONS = "current_message_actions"
        private const val KEY_LAST_FETCH_TS = "last_fetch_timestamp"
        private const val KEY_CURRENT_USER_MESSAGE = "current_message"
    }
}
