/*
 * Maps each emitted list of monthly step averages onto the given months, yielding one step entry
 * per month in the same order.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

import kotlinx.coroutines.flow.FlowCollector

internal class StepsPerMonthCollector<T>(
    private val collector: FlowCollector<List<StepEntry>?>,
    private val months: List<TimePeriod>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(
            (value as List<GetAvgStepsPerMonth>).let { steps ->
                months.map { month ->
                    StepEntry(
                        HistoryDeviceId.none(),
                        month.startTs,
                        steps.firstOrNull { it.timestamp >= month.startTs && it.timestamp < month.endTs }
                            ?.avg_steps?.toInt() ?: 0,
                    )
                }
            },
        )
    }
}
