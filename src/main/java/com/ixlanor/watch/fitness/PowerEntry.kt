/*
 * A serializable Entry pairing a device id and timestamp with a PowerState.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * JSON decoding also accepts the key "identifier" for historyDeviceId, and state is read and
 * written through PowerStateSerializer.
 */
@Serializable
data class PowerEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    @Serializable(PowerStateSerializer::class)
    val state: PowerState,
) : Entry()
