package com.ixlanor.watch.utils

import com.ixlanor.watch.model.HistoryDeviceId

/** The id of no single device: entries summed over all watches. */
fun HistoryDeviceId.Companion.none(): HistoryDeviceId = HistoryDeviceId("")
