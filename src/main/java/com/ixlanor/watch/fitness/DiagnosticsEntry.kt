/*
 * Serializable Entry recording one string key and value for a history device at a timestamp; JSON
 * decoding also accepts "identifier" as the device id key.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
public data class DiagnosticsEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,

    public val key: String,
    public val value: String,
) : Entry()
