/*
 * Builds heart-rate views from the readings FitnessProvider returns for a period: today's summary
 * and points, the low, average and high of each day of the last week, each day's resting value
 * over the last month, and the last reading. Each view is a Flow mapped from getHeartrateEntries
 * and recomputed whenever that flow emits. The week and month views bucket readings into the days
 * from segmentIntoDays, counting a day's start but not its end.
 */
package com.ixlanor.watch.workout

import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.HeartrateEntry
import com.ixlanor.watch.fitness.HeartrateValue
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.segmentIntoDays
import com.ixlanor.watch.graphs.AvgMaxMinEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.Known
import com.ixlanor.watch.graphs.None
import com.ixlanor.watch.graphs.PointEntry
import com.ixlanor.watch.provider.getHourMinuteFormat
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

/** Today's lowest, average and highest heart rate as texts, and its readings as points. */
data class HeartRateSummary(val minValue: String, val averageValue: String, val maxValue: String, val points: List<PointEntry>, val isEmpty: Boolean)

/**
 * The newest heart-rate reading. It counts as the current heart rate for an hour; after the first
 * minutes its time is shown with it.
 */
class HeartrateMetricItem(val entry: HeartrateEntry) {
    private val time = Instant.fromEpochMilliseconds(entry.timestamp)

    /**
     * A reading exactly one hour old still counts, while one 61 minutes old gives null.
     */
    fun conditionalHeartrateValue(now: Instant): HeartrateValue? = if (now - time <= 1.hours) HeartrateValue(entry.mean, 0) else null

    /**
     * The time is returned only from 2 minutes up to 1 hour, both ends included. A reading 30
     * seconds old gives null.
     */
    fun conditionalTimestamp(now: Instant): Instant? = time.takeIf { now - it in 2.minutes..1.hours }
}

class HeartRateViewModel(private val fitnessProvider: FitnessProvider) : ChartViewModel() {

    /**
     * The period and both formatters are fixed once per call, not per emission.
     */
    fun observeTodayHeartRateData(): Flow<HeartRateSummary> {
        val labels = stringsBackend.createDateFormatter(getHourMinuteFormat())
        val markers = markerTodayFormatter()
        return fitnessProvider.getHeartrateEntries(TimePeriod.day()).map { entries ->
            if (entries.isEmpty()) {
                // With no readings, every text becomes the not-available string and isEmpty is
                // true.
                val none = getAppString(Key.not_available)
                HeartRateSummary(none, none, none, emptyList(), true)
            } else {
                // Min and max fall back to a reading's mean when its own min or max is null. The
                // average is of the means, truncated: means 60 and 63 give 61.
                HeartRateSummary(
                    minValue = "${entries.minOf { it.min ?: it.mean }}",
                    averageValue = "${entries.map { it.mean }.average().toInt()}",
                    maxValue = "${entries.maxOf { it.max ?: it.mean }}",
                    points = entries.map { PointEntry(it.timestamp, Known(it.mean), labels.format(it.timestamp), markers(it.timestamp)) },
                    isEmpty = false,
                )
            }
        }
    }

    /** Each day of the last week: its lowest, average and highest heart rate. */
    fun observeLastWeekHeartRateData(): Flow<ChartData<AvgMaxMinEntry>?> {
        // The week is computed when this is called, so a flow that is still collected later keeps
        // the same seven days.
        val period = TimePeriod.lastWeek()
        val labels = stringsBackend.createDateFormatter("EEEEE")
        val markers = markerLastWeekFormatter()
        return fitnessProvider.getHeartrateEntries(period).map { entries ->
            val days = segmentIntoDays(period).map { day ->
                val ofDay = entries.filter { it.timestamp >= day.startTs && it.timestamp < day.endTs }
                // A day without readings gets 0 for avg, max and min instead of being dropped, so
                // the chart keeps one entry per day.
                AvgMaxMinEntry(
                    avg = if (ofDay.isEmpty()) 0 else ofDay.map { it.mean }.average().toInt(),
                    max = ofDay.maxOfOrNull { it.max ?: it.mean } ?: 0,
                    min = ofDay.minOfOrNull { it.min ?: it.mean } ?: 0,
                    timestamp = day.startTs,
                    xAxisLabel = labels.format(day.startTs),
                    markerLabel = markers(day.startTs),
                )
            }
            // The flag is true only when the whole week has no readings, not when a single day is
            // empty.
            ChartData(days, false, entries.isEmpty())
        }
    }

    /** Each day of the last month: its resting heart rate, the lowest of its readings. */
    fun observeLastMonthRestingHeartRateData(): Flow<ChartData<PointEntry>?> {
        val period = TimePeriod.lastMonth()
        val labels = stringsBackend.createDateFormatter("d MMM")
        val markers = markerHistoryFormatter(HistoryPeriodTab.Month)
        return fitnessProvider.getHeartrateEntries(period).map { entries ->
            val days = segmentIntoDays(period).map { day ->
                val resting = entries.filter { it.timestamp >= day.startTs && it.timestamp < day.endTs }.minOfOrNull { it.min ?: it.mean }
                // The resting value is the day's lowest min, or the lowest mean where min is null.
                // A day without readings gets None, so it shows as a gap, not a zero.
                PointEntry(day.startTs, resting?.let { Known(it) } ?: None, labels.format(day.startTs), markers(day.startTs))
            }
            ChartData(days, false, entries.isEmpty())
        }
    }

    /**
     * The last entry of today's list is used, and a day without readings gives null.
     */
    fun observeLiveHeartRateData(): Flow<HeartrateMetricItem?> =
        fitnessProvider.getHeartrateEntries(TimePeriod.day()).map { entries -> entries.lastOrNull()?.let { HeartrateMetricItem(it) } }
}
