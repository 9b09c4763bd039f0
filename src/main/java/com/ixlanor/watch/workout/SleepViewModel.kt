/*
 * Turns the fitness provider's sleep data into chart-ready flows: last night as hourly stacked
 * bars with totals and score text, and the last week as one stacked bar per day. Each flow is
 * built once, on first request, and recomputes its chart on every emission from the provider. The
 * week view builds seven empty placeholder days, then fills each with the summed nights that began
 * on it. The night view slices the night into hours and measures each sleep state's overlap with
 * every slice.
 */
package com.ixlanor.watch.workout

import com.ixlanor.datetime.now
import com.ixlanor.watch.fitness.EntriesAmount
import com.ixlanor.watch.fitness.EqualIntervals
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.Months
import com.ixlanor.watch.fitness.SleepHistoryEntry
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.dayIntervals
import com.ixlanor.watch.fitness.excludeEnd
import com.ixlanor.watch.fitness.monthIntervals
import com.ixlanor.watch.fitness.sleep.SleepSession
import com.ixlanor.watch.fitness.sleep.SleepSessionState
import com.ixlanor.watch.fitness.sleep.SleepTimePeriod
import com.ixlanor.watch.fitness.sleep.toSleepSession
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.StackedBarEntry
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.none
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds

/**
 * Zero values are left out of each average, so light values of 0, 60 and 120 give 90, not 60; if
 * every value is zero the average is NaN, which toLong turns into 0. An empty list throws at
 * first().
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
 * The result spans from the first entry's start to the last entry's end, so the list must be in
 * time order. An empty list throws at first().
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
    // Any amount other than Months, such as EqualIntervals(7), gives one entry per day.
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

/** Last night's sleep and the last week's nights, each as deep sleep below light sleep, in minutes. */
class SleepViewModel(private val fitnessProvider: FitnessProvider) : ChartViewModel() {

    /** A night: its hours as bars, and its totals as texts. */
    data class SleepSummary(
        val data: List<StackedBarEntry>,
        val totalSleep: String,
        val scoreNumber: String,
        val scoreReadable: String,
        val lightSleepPercentage: String,
        val deepSleepPercentage: String,
    ) {
        /**
         * An Invalid session yields an empty data list, so this is how callers detect a night
         * without usable sleep.
         */
        fun isEmpty(): Boolean = data.isEmpty()
    }

    /**
     * For example, 465 minutes gives 7 whole hours and 465 % 60 = 45, shown as "7h 45m".
     */
    private fun Duration.text() = "${inWholeHours}h ${inWholeMinutes % 60}m"

    // Made once: the screen asks for the flows at each composition.
    private val lastNight by lazy { lastNightSleepData() }
    private val lastWeek by lazy { lastWeekSleepData() }

    fun observeLastNightSleepData(): Flow<SleepSummary?> = lastNight

    fun observeLastWeekSleepData(): Flow<ChartData<StackedBarEntry>?> = lastWeek

    /** The night that ended last: tonight's once three hours of it have passed, else the one before. */
    private fun lastNightSleepData(): Flow<SleepSummary?> {
        val bedtime = fitnessProvider.profile.getBedtime()
        // Falls back to the night that started a day earlier and requires that one to exist.
        val night = SleepTimePeriod.fromInstant(now(), bedtime) ?: SleepTimePeriod.fromInstant(now() - 1.days, bedtime)!!
        val labels = stringsBackend.createDateFormatter("H")
        return fitnessProvider.getSleepEntries(TimePeriod(night.start, night.end)).map { entries ->
            val session = night.toSleepSession(entries)
            if (session.state == SleepSessionState.Invalid) return@map SleepSummary(emptyList(), "", "", "", "", "")
            // One-hour slices from the night's start, with the last one clipped to the night's
            // end: 22:00 to 06:30 gives nine slices, the last being 06:00 to 06:30.
            val hours = generateSequence(night.start) { it + 1.hours }.takeWhile { it < night.end }.map { TimePeriod(it, minOf(it + 1.hours, night.end)) }.toList()
            val light = session.minutesOf(SleepType.Light, hours)
            val deep = session.minutesOf(SleepType.Deep, hours)
            val lightTotal = light.sum()
            val deepTotal = deep.sum()
            // This avoids dividing by zero when no minutes were counted; both percentages are then
            // 0%. Integer division truncates, so light 250 and deep 95 (asleep 345) give 72% and
            // 27%.
            val asleep = (lightTotal + deepTotal).coerceAtLeast(1)
            SleepSummary(
                data = hours.mapIndexed { index, hour -> StackedBarEntry(listOf(deep[index], light[index]), labels.format(hour.startTs), hour.startTs) },
                totalSleep = session.sleepDuration.text(),
                scoreNumber = "${session.sleepScore}",
                scoreReadable = getAppString(
                    when {
                        // Score bands are 85 and up, 70 to 84, 50 to 69, and below 50.
                        session.sleepScore >= 85 -> Key.sleep_score_very_good
                        session.sleepScore >= 70 -> Key.sleep_score_good
                        session.sleepScore >= 50 -> Key.sleep_score_ok
                        else -> Key.sleep_score_bad
                    },
                ),
                lightSleepPercentage = "${lightTotal * 100 / asleep}%",
                deepSleepPercentage = "${deepTotal * 100 / asleep}%",
            )
        }
    }

    /** The minutes of each period that the night spent in [type]: each state lasts until the next one. */
    private fun SleepSession.minutesOf(type: SleepType, periods: List<TimePeriod>): List<Int> {
        // Each entry is paired with the start of the next entry, and the last entry with the
        // night's end, before keeping only entries of the wanted type.
        val spans = entries.mapIndexed { index, entry ->
            entry to (entries.getOrNull(index + 1)?.timestamp ?: sleepTimePeriod.end.toEpochMilliseconds())
        }.filter { it.first.type == type }
        return periods.map { period ->
            spans.sumOf { (entry, until) -> (minOf(until, period.endTs) - maxOf(entry.timestamp, period.startTs)).coerceAtLeast(0) }.milliseconds.inWholeMinutes.toInt()
        }
    }

    /** Each day of the last week: the deep and light sleep of the nights that began on it. */
    private fun lastWeekSleepData(): Flow<ChartData<StackedBarEntry>?> {
        val period = TimePeriod.lastWeek()
        val labels = stringsBackend.createDateFormatter("EEEEE")
        val markers = markerLastWeekFormatter()
        return fitnessProvider.getSleepHistory(period).map { nights ->
            val days = createDummyList(period, EqualIntervals(7)).map { day ->
                val ofDay = nights.filter { it.timestamp >= day.timestamp && it.timestamp <= day.end }
                // A day with no nights keeps its placeholder, so its bar shows zero minutes.
                val night = if (ofDay.isEmpty()) day else sum(ofDay)
                StackedBarEntry(
                    listOf(night.deepSleepMs.milliseconds.inWholeMinutes.toInt(), night.lightSleepMs.milliseconds.inWholeMinutes.toInt()),
                    labels.format(day.timestamp),
                    day.timestamp,
                    markers(day.timestamp),
                    (night.deepSleepMs + night.lightSleepMs).milliseconds.text(),
                )
            }
            // The last argument reflects whether the provider returned no nights at all, because
            // the seven placeholder days are always present.
            ChartData(days, false, nights.isEmpty())
        }
    }
}
