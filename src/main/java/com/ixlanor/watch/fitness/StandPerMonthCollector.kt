/*
 * Wraps a downstream collector, turning each emitted list of monthly stand averages into stand
 * entries with no device id and each row's own timestamp.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

import kotlinx.coroutines.flow.FlowCollector

internal class StandPerMonthCollector<T>(
    private val collector: FlowCollector<List<StandEntry>?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(
            (value as List<GetAvgStandPerMonth>).map { stand ->
                StandEntry(HistoryDeviceId.none(), stand.timestamp, stand.avg_stands?.toInt() ?: 0)
            },
        )
    }
}
