package com.ixlanor.watch.workout

import com.ixlanor.watch.fitness.EntriesAmount
import com.ixlanor.watch.fitness.Months
import com.ixlanor.watch.fitness.SleepHistoryEntry
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.dayIntervals
import com.ixlanor.watch.fitness.excludeEnd
import com.ixlanor.watch.fitness.monthIntervals
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none

/**
 * Throws on an empty list because of first(). Zero values are dropped before averaging, so days
 * without that sleep phase don't pull the mean down. For example, 0, 4h and 6h average to 5h. If
 * every value is zero, the average is NaN and toLong() turns it into 0.
 */
private fun average(list: List<SleepHistoryEntry>, period: TimePeriod): SleepHistoryEntry {
    return SleepHistoryEntry(
        historyDeviceId = list.first().historyDeviceId,
        timestamp = period.startTs,
        end = period.endTs,
        lightSleepMs = list.filter { it.lightSleepMs > 0 }.map { it.lightSleepMs }.average().toLong(),
        deepSleepMs = list.filter { it.deepSleepMs > 0 }.map { it.deepSleepMs }.average().toLong(),
    )
}

/**
 * Needs a non-empty list in time order, since the start comes from the first entry and the end
 * from the last.
 */
private fun sum(list: List<SleepHistoryEntry>): SleepHistoryEntry {
    return SleepHistoryEntry(
        historyDeviceId = list.first().historyDeviceId,
        timestamp = list.first().timestamp,
        end = list.last().end,
        lightSleepMs = list.sumOf { it.lightSleepMs },
        deepSleepMs = list.sumOf { it.deepSleepMs },
    )
}

// Placeholder entries with no sleep data, one per month or per day of the period
private fun createDummyList(period: TimePeriod, amount: EntriesAmount): List<SleepHistoryEntry> {
    val intervals = if (amount == Months) period.monthIntervals() else period.dayIntervals()
    return intervals.map {
        val timePeriod = it.excludeEnd()
        SleepHistoryEntry(
            historyDeviceId = HistoryDeviceId.none(),
            timestamp = timePeriod.startTs,
            end = timePeriod.endTs,
            lightSleepMs = 0,
            deepSleepMs = 0,
        )
    }
}
