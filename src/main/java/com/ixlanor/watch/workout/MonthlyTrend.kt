package com.ixlanor.watch.workout

import com.ixlanor.watch.graphs.BarEntry

/**
 * Holds the current and previous month's average steps, both measured against one goal.
 */
public data class MonthlyTrend(
    val title: String,
    val subtitle: String,
    val currentMonthName: String,
    val currentMonthAvgSteps: BarEntry,
    val previousMonthName: String,
    val previousMonthAvgSteps: BarEntry,
    val goal: Int,
    val canExpand: Boolean,
)
