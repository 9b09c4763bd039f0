/*
 * Serializable Entry recording one integer type code and integer value for a history device at a
 * timestamp.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
public data class DebugEntry(
    @JsonNames("identifier")
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,

    public val type: Int,
    public val value: Int,
) : Entry()
