/*
 * Turns step counts from FitnessProvider into chart data and trend summaries with localized labels
 * and descriptions. The suspend trend functions read once and return a snapshot: monthly and
 * yearly compare a current and a previous period's average, and weekly lists the previous week day
 * by day. observeStepsData is the shared path for live charts, mapping provider entries to
 * BarEntry values and then wrapping them as ChartData. The last-week, today and today-summary
 * flows are built lazily and then reused.
 */
package com.ixlanor.watch.workout

import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.device.DateFormatter
import com.ixlanor.watch.device.format
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.segmentIntoDays
import com.ixlanor.watch.fitness.segmentIntoHalfHours
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.provider.getHourMinuteFormat
import com.ixlanor.watch.provider.getLongMonthInYearFormatter
import com.ixlanor.watch.provider.getLongYearFormatter
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.workout.utils.isSelected
import com.ixlanor.watch.workout.utils.unwrap

import kotlinx.coroutines.flow.map
import kotlin.math.max

class StepsViewModel(private val fitnessProvider: FitnessProvider) : ChartViewModel() {

    /**
     * Zero days are dropped before averaging, and a single nonzero day yields 0. For example, [0,
     * 3000, 5000] averages 3000 and 5000 to 4000, while [0, 0, 700] returns 0.
     */
    private fun calculateAverageSteps(stepsTrend: List<BarEntry>): Int {
        val relevantSteps = stepsTrend.map { it.value }.filter { it > 0 }
        return if (relevantSteps.size > 1) {
            relevantSteps.average().toInt()
        } else {
            0
        }
    }

    /**
     * Only the previous month's average decides whether there is enough data, and that average is
     * what the description shows. The current month only affects amountToRender.
     */
    suspend fun getMonthlyTrend(): MonthlyTrend {
        val currentPeriod = TimePeriod.month()
        val previousPeriod = TimePeriod.previousMonth()

        val currMonthName = getLongMonthInYearFormatter(stringsBackend).format(currentPeriod.start)
        val prevMonthName = getLongMonthInYearFormatter(stringsBackend).format(previousPeriod.start)

        // Each call passes a single period, so the first result is taken, or 0 when the provider
        // returns nothing.
        val currAverageSteps = fitnessProvider.getAverageStepsForPeriodsAsList(listOf(currentPeriod), "%Y-%m").firstOrNull()?.steps ?: 0
        val prevAverageSteps = fitnessProvider.getAverageStepsForPeriodsAsList(listOf(previousPeriod), "%Y-%m").firstOrNull()?.steps ?: 0

        // An average of 500 steps or less counts as insufficient data
        val hasEnoughData = prevAverageSteps > 500
        val stepsTrendDescription = if (hasEnoughData) {
            getAppString(Key.health_trends_monthly_step_trend_description, prevAverageSteps.toString())
        } else {
            getAppString(Key.health_trends_monthly_unsufficient_data_description)
        }

        // The larger average of the two is used as the common bar scale, so that both bars fit.
        // With averages of 4200 and 6100, both bars are drawn against 6100.
        val amountToRender = max(currAverageSteps, prevAverageSteps)

        return MonthlyTrend(
            name = getAppString(Key.health_trends_monthly_title),
            description = stepsTrendDescription,
            currMonthName = currMonthName,
            currAverageSteps = BarEntry(value = currAverageSteps),
            prevMonthName = prevMonthName,
            prevAverageSteps = BarEntry(value = prevAverageSteps),
            amountToRender = amountToRender,
            hasStepsData = hasEnoughData,
        )
    }

    /**
     * Gets one entry per day of the previous week. Unlike the monthly and yearly trends, the data
     * check here uses the average from calculateAverageSteps, so days with no steps do not lower
     * it.
     */
    suspend fun getWeeklyTrend(): WeeklyTrend {
        val stepTrend = fitnessProvider.getStepsForPeriodsAsList(segmentIntoDays(TimePeriod.previousWeek()))
        val fullDayLabelFormatter = stringsBackend.createDateFormatter("EEEEE")
        val fullDayMarkerLabelFormatter = markerHistoryFormatter(HistoryPeriodTab.Week)

        // All bars are unselected because the summary highlights no day.
        val trend = stepTrend.map { BarEntry(it.steps, fullDayLabelFormatter.format(it.timestamp), it.timestamp, markerLabel = fullDayMarkerLabelFormatter(it.timestamp), isSelected = false) }

        val weeklyStepsAverage = calculateAverageSteps(trend)
        // A week with only one nonzero day averages to 0 and so fails this check, whatever its
        // count.
        val hasEnoughData = weeklyStepsAverage > 500

        val stepsTrendDescription = if (hasEnoughData) {
            getAppString(Key.health_trends_weekly_step_trend_description, weeklyStepsAverage.toString())
        } else {
            getAppString(Key.health_trends_weekly_unsufficient_data_description)
        }

        return WeeklyTrend(
            name = getAppString(Key.health_trends_weekly_title),
            description = stepsTrendDescription,
            trend = trend,
            hasStepsData = hasEnoughData,
        )
    }

    /**
     * Mirrors getMonthlyTrend over calendar years, and only the previous year decides
     * hasStepsData.
     */
    suspend fun getYearlyTrend(): YearlyTrend {
        val currentPeriod = TimePeriod.year()
        val previousPeriod = TimePeriod.previousYear()

        val currYearName = getLongYearFormatter(stringsBackend).format(currentPeriod.start)
        val prevYearName = getLongYearFormatter(stringsBackend).format(previousPeriod.start)

        val currAverageSteps = fitnessProvider.getAverageStepsForPeriodsAsList(listOf(currentPeriod), "%Y").firstOrNull()?.steps ?: 0
        val prevAverageSteps = fitnessProvider.getAverageStepsForPeriodsAsList(listOf(previousPeriod), "%Y").firstOrNull()?.steps ?: 0

        val hasEnoughData = prevAverageSteps > 500
        val stepsTrendDescription = if (hasEnoughData) {
            getAppString(Key.health_trends_yearly_step_trend_description, prevAverageSteps.toString())
        } else {
            getAppString(Key.health_trends_yearly_unsufficient_data_description)
        }

        val amountToRender = max(currAverageSteps, prevAverageSteps)

        return YearlyTrend(
            name = getAppString(Key.health_trends_yearly_title),
            description = stepsTrendDescription,
            currYearName = currYearName,
            currAverageSteps = BarEntry(value = currAverageSteps),
            prevYearName = prevYearName,
            prevAverageSteps = BarEntry(value = prevAverageSteps),
            amountToRender = amountToRender,
            hasStepsData = hasEnoughData,
        )
    }

    /**
     * The tab picks the source: Week and Month give daily totals, Year gives monthly averages, and
     * null gives half-hour totals. Each emission is mapped entry by entry into bars that carry an
     * axis label, a marker label and a selected flag.
     */
    fun observeStepsData(
        timePeriod: TimePeriod,
        selectedTimePeriod: TimePeriod,
        tab: HistoryPeriodTab?,
        xAxisLabelFormatter: DateFormatter,
        markerLabelFormatter: (Long) -> String,
    ): CommonFlow<ChartData<BarEntry>> {
        val stepTrend = when (tab) {
            HistoryPeriodTab.Week,
            HistoryPeriodTab.Month -> fitnessProvider.getStepsForPeriods(segmentIntoDays(timePeriod))
            HistoryPeriodTab.Year -> fitnessProvider.getAvgStepsPerMonth(timePeriod)
            else -> fitnessProvider.getStepsForPeriods(segmentIntoHalfHours(timePeriod))
        }.unwrap { entry ->
            val selected = isSelected(entry.timestamp, selectedTimePeriod)
            BarEntry(entry.steps, xAxisLabelFormatter.format(entry.timestamp), entry.timestamp, markerLabel = markerLabelFormatter(entry.timestamp), isSelected = selected)
        }

        // The second value is whether step data exists before the period start. The third is true
        // when no bar is above zero, which includes an empty list.
        return stepTrend.map { entries ->
            ChartData(
                entries,
                fitnessProvider.hasStepsDataBefore(timePeriod.start),
                entries.firstOrNull { chartEntry -> chartEntry.value > 0 } == null,
            )
        }.asCommonFlow()
    }

    // Made once: the steps screen asks for the flows at each composition.
    private val stepsLastWeek by lazy { stepsLastWeek() }
    /**
     * TimePeriod.day() is read on first access and then kept for the life of the view model.
     */
    private val stepsToday by lazy { stepsToday() }
    /**
     * Same caching as the chart flows, so summary collectors share one flow built for the day that
     * was current on first access.
     */
    private val stepsTodaySummary by lazy { fitnessProvider.getSumSteps(TimePeriod.day()) }

    fun observeStepsLastWeek(): CommonFlow<ChartData<BarEntry>> = stepsLastWeek

    fun observeStepsToday(): CommonFlow<ChartData<BarEntry>> = stepsToday

    /**
     * Marks today as the selected period, so today's bar is highlighted if it falls inside the
     * last week.
     */
    private fun stepsLastWeek(): CommonFlow<ChartData<BarEntry>> {
        return observeStepsData(
            timePeriod = TimePeriod.lastWeek(),
            selectedTimePeriod = TimePeriod.day(),
            tab = HistoryPeriodTab.Week,
            xAxisLabelFormatter = stringsBackend.createDateFormatter("EEEEE"),
            markerLabelFormatter = markerLastWeekFormatter(),
        )
    }

    /**
     * Passing a null tab selects the half-hour branch in observeStepsData, and its axis labels use
     * the hour-minute format.
     */
    private fun stepsToday(): CommonFlow<ChartData<BarEntry>> {
        return observeStepsData(
            timePeriod = TimePeriod.day(),
            selectedTimePeriod = TimePeriod.day(),
            tab = null,
            xAxisLabelFormatter = stringsBackend.createDateFormatter(getHourMinuteFormat()),
            markerLabelFormatter = markerTodayFormatter(),
        )
    }

    /**
     * Returns the cached sum-of-steps flow rather than querying again on each call.
     */
    fun observeStepsTodaySummary(): CommonFlow<Int> = stepsTodaySummary
}
