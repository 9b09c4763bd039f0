package com.ixlanor.watch.workout

import com.ixlanor.datetime.atStartOfMonth
import com.ixlanor.datetime.atStartOfYear
import com.ixlanor.datetime.now
import com.ixlanor.watch.device.DateFormatter
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.HealthGoals
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.graphs.BarEntry
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/** One cell of the daily-goal history: a day (month tab) or a month (year tab), its values and the goals. */
data class DailyGoalsProgressItem(
    val title: String,
    val timePeriod: TimePeriod,
    val stepsEntry: BarEntry,
    val standEntry: BarEntry,
    val exerciseEntry: BarEntry,
    val stepsGoal: Int,
    val standGoal: Int,
    val exerciseGoal: Int,
) {
    val hasData: Boolean get() = stepsEntry.value > 0 || standEntry.value > 0 || exerciseEntry.value > 0
}

/** The shown period of a history: its tab, the month or year that holds [date], and the texts of its header. */
data class HistoryState(
    val period: HistoryPeriodTab,
    val dateFormatter: DateFormatter,
    val date: Instant = now(),
    val isPrevDateClickable: Boolean = false,
) {
    val historyTab: HistoryPeriodTab get() = period

    private val timeZone get() = TimeZone.currentSystemDefault()

    /** The month (month tab) or the year (year tab) shown. */
    val timePeriod: TimePeriod
        get() = if (period == HistoryPeriodTab.Year) TimePeriod.year(date, timeZone) else TimePeriod.month(date, timeZone)

    val dateTimeHeaderText: String
        get() = if (period == HistoryPeriodTab.Year) "" else date.toLocalDateTime(timeZone).year.toString()

    val dateTimeText: String
        get() = if (period == HistoryPeriodTab.Year) date.toLocalDateTime(timeZone).year.toString() else dateFormatter.format(date.toEpochMilliseconds())

    val isNextDateClickable: Boolean get() = timePeriod.end <= now()

    private val unit get() = if (period == HistoryPeriodTab.Year) DateTimeUnit.YEAR else DateTimeUnit.MONTH

    fun previous(): HistoryState = copy(date = date.minus(1, unit, timeZone))

    fun next(): HistoryState = copy(date = date.plus(1, unit, timeZone))
}

/**
 * The cells of [state]'s period from the stored steps: each day of the month with its steps, or each month of the
 * year with its average steps over the days that have any. The fitness data keeps no stand hours or exercise
 * minutes, so those bars stay empty.
 */
suspend fun dailyGoalsProgressItems(fitness: FitnessProvider, state: HistoryState, goals: HealthGoals, title: (Instant) -> String): List<DailyGoalsProgressItem> {
    val zone = TimeZone.currentSystemDefault()
    val period = state.timePeriod
    val start = period.start.toLocalDateTime(zone)
    val item = { cell: TimePeriod, steps: Int ->
        DailyGoalsProgressItem(title(cell.start), cell, BarEntry(steps), BarEntry(0), BarEntry(0), goals.steps, goals.stand, goals.exercise)
    }
    return if (state.period == HistoryPeriodTab.Year) {
        (0 until 12).map { month ->
            val monthStart = start.atStartOfYear().toInstant(zone).plus(month, DateTimeUnit.MONTH, zone)
            val days = generateSequence(TimePeriod.day(monthStart, zone)) { TimePeriod.day(it.end, zone) }
                .takeWhile { it.start < monthStart.plus(1, DateTimeUnit.MONTH, zone) }.toList()
            val steps = fitness.getStepsForPeriodsAsList(days).map { it.steps }.filter { it > 0 }
            item(TimePeriod.month(monthStart, zone), if (steps.isEmpty()) 0 else steps.sum() / steps.size)
        }
    } else {
        val monthStart = start.atStartOfMonth().toInstant(zone)
        val days = generateSequence(TimePeriod.day(monthStart, zone)) { TimePeriod.day(it.end, zone) }
            .takeWhile { it.start < period.end }.toList()
        fitness.getStepsForPeriodsAsList(days).zip(days) { steps, day -> item(day, steps.steps) }
    }
}
