/*
 * Describes one serializable session record that ties a device and timestamp to a session event,
 * its type, an optional GPS flag and a session id.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Decoding also accepts the key identifier for historyDeviceId, and EncodeDefault writes type and
 * sessionId to the output even when they hold their defaults of Other and -1.
 */
@Serializable
data class SessionEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    @Serializable(SessionEventSerializer::class)
    val event: SessionEvent,
    @EncodeDefault
    @Serializable(SessionTypeSerializer::class)
    val type: SessionType = SessionType.Other,
    val gps: Boolean? = null,
    @EncodeDefault
    val sessionId: Long = -1,
) : Entry()
