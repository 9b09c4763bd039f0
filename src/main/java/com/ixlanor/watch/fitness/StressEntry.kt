/*
 * Holds one serializable stress reading for a device at a timestamp.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * JSON decoding also accepts "identifier" as the key for the device id.
 */
@Serializable
data class StressEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val stress: Int,
) : Entry()
