/*
 * Holds one resting heart rate reading for a history device at a timestamp, as a serializable
 * Entry.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * When decoding JSON, the device id may also appear under the key "identifier".
 */
@Serializable
data class RestingHeartrateEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val restingHeartrate: Int,
) : Entry()
