package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.serialization.Serializable

/** One record read from the watch's fitness history: the device it came from and its app timestamp. */
@Serializable
abstract class Entry {
    abstract var historyDeviceId: HistoryDeviceId
    abstract var timestamp: Long
}
