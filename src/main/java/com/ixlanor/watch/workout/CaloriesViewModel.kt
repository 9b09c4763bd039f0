/*
 * Turns calorie totals from FitnessProvider into bar charts. observe cuts a period into slots,
 * asks for one total per slot and maps the totals to labelled bars. The result is held as a
 * StateFlow started eagerly in the app-wide scope. Each chart is built on its first request and
 * then shared.
 */
package com.ixlanor.watch.workout

import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.segmentIntoDays
import com.ixlanor.watch.fitness.segmentIntoHalfHours
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.provider.getHourMinuteFormat
import com.ixlanor.watch.workout.utils.isSelected
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The calories burnt today, by half hour, and in the last week, by day. */
class CaloriesViewModel(private val fitnessProvider: FitnessProvider) : ChartViewModel() {

    /**
     * The flow starts collecting as soon as this runs, not when a screen subscribes. Its value is
     * null until the first totals arrive.
     */
    private fun observe(periods: List<TimePeriod>, labelPattern: String, marker: (Long) -> String): StateFlow<ChartData<BarEntry>?> {
        val labels = stringsBackend.createDateFormatter(labelPattern)
        // zip pairs slots with totals by position and stops at the shorter list, so a short result
        // drops trailing bars. Each bar is marked selected by checking its start against today's
        // period.
        return fitnessProvider.getCaloriesForPeriods(periods).map { calories ->
            val entries = periods.zip(calories) { period, value ->
                BarEntry(value, labels.format(period.startTs), period.startTs, marker(period.startTs), isSelected = isSelected(period.startTs, TimePeriod.day()))
            }
            // The flag is true when no total is above zero, for example [0, 0] or an empty list,
            // and false for [0, 5].
            ChartData(entries, false, calories.none { it > 0 })
        }.stateIn(ServiceLocator.scope, SharingStarted.Eagerly, null)
    }

    // Made once: the screen asks for the flows at each composition.
    private val today by lazy { observe(segmentIntoHalfHours(TimePeriod.day()), getHourMinuteFormat(), markerTodayFormatter()) }
    /**
     * "EEEEE" is the narrowest weekday form, so each bar gets a one-letter label in many locales.
     */
    private val lastWeek by lazy { observe(segmentIntoDays(TimePeriod.lastWeek()), "EEEEE", markerLastWeekFormatter()) }
    /**
     * single() throws if the provider returns anything other than exactly one total for the one
     * period.
     */
    private val todaySummary by lazy { fitnessProvider.getCaloriesForPeriods(listOf(TimePeriod.day())).map { it.single() } }

    fun observeCaloriesToday(): StateFlow<ChartData<BarEntry>?> = today

    fun observeCaloriesLastWeek(): StateFlow<ChartData<BarEntry>?> = lastWeek

    fun observeCaloriesTodaySummary(): Flow<Int> = todaySummary
}
