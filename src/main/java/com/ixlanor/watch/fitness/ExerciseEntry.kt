/*
 * Serializable Entry that records active minutes for a device id at a timestamp; JSON decoding
 * accepts the device id under the property name or its alternative key.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class ExerciseEntry(
    @JsonNames("identifier") // also accepted under the "identifier" key
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val activeMinutes: Int): Entry()
