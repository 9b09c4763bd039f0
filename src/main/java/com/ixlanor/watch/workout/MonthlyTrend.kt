package com.ixlanor.watch.workout

import com.ixlanor.watch.graphs.BarEntry

/**
 * Holds the current and previous month's average steps, both measured against one scale.
 */
public data class MonthlyTrend(
    val name: String,
    val description: String,
    val currMonthName: String,
    val currAverageSteps: BarEntry,
    val prevMonthName: String,
    val prevAverageSteps: BarEntry,
    val amountToRender: Int,
    val hasStepsData: Boolean,
)

/** The last week's steps, day by day. */
data class WeeklyTrend(val name: String, val description: String, val trend: List<BarEntry>, val hasStepsData: Boolean)

/** The current and previous year's average steps, both measured against one scale. */
data class YearlyTrend(
    val name: String,
    val description: String,
    val currYearName: String,
    val currAverageSteps: BarEntry,
    val prevYearName: String,
    val prevAverageSteps: BarEntry,
    val amountToRender: Int,
    val hasStepsData: Boolean,
)
