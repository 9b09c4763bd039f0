/*
 * Serializable record of a device's speed calibration coefficient at a timestamp.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class SpeedCalibrationEntry(
    @JsonNames("identifier") override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val coefficient: Int,
) : Entry()
