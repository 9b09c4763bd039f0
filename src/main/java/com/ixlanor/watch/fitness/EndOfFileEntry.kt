/*
 * Entry subtype holding only a mutable device id and timestamp.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId

data class EndOfFileEntry(
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp : Long
) : Entry()
