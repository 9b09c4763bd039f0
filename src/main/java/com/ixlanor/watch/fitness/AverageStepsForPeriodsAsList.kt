/*
 * Turns each time period into step entries by querying average steps over its shifted interval,
 * then flattens all periods' rows into one list.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

internal fun averageStepsForPeriodsAsList(
    periods: List<TimePeriod>,
    provider: WatchFitnessProvider,
    format: String,
): List<StepEntry> {
    return periods.mapNotNull { period ->
        val interval = period.shiftForPostCalculatedData()
        // Each row is stamped with the interval start, and a null average becomes 0.
        provider.db.getAverageSteps(interval.startTs, interval.endTs, format).executeAsList()
            .map { step ->
                StepEntry(HistoryDeviceId.none(), interval.startTs, step.avg_steps?.toInt() ?: 0)
            }
    }.flatten()
}
