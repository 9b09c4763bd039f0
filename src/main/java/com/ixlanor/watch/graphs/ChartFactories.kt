/*
 * Builds each health screen's chart from its entries: steps and calories as plain bars, heart rate
 * as a line or as daily ranges, and sleep as stacked bars. A factory only picks the chart class
 * and sets its goal, corner rounding and label spacing; the chart keeps the entries and draws
 * them. The steps history chart is returned as BarChart, so the period extensions can still be
 * called on it.
 */
package com.ixlanor.watch.graphs

import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.fitness.Bedtime
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartFonts

/** The charts of the health screens. A day's chart labels every sixth hour of its half-hour bars. */

fun createStepsHistoryChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<BarEntry>, goal: () -> Int, useCornerRadius: Boolean): BarChart =
    BarChart(kanvas, colors, fonts, entries, goal, useCornerRadius)

/**
 * No goal is passed, so the default of 0 leaves out the goal line.
 */
fun createStepsTodayChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<BarEntry>, useCornerRadius: Boolean): Chart =
    BarChart(kanvas, colors, fonts, entries, useCornerRadius = useCornerRadius).apply { labelEvery = 12 }

/**
 * The lambda returns the goal captured here, so unlike the history chart's goal it can't change
 * after the chart is made.
 */
fun createStepsLastSevenDaysChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<BarEntry>, goal: Int, useCornerRadius: Boolean): Chart =
    BarChart(kanvas, colors, fonts, entries, { goal }, useCornerRadius)

fun createCaloriesTodayChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, barEntries: List<BarEntry>, useCornerRadius: Boolean): Chart =
    BarChart(kanvas, colors, fonts, barEntries, useCornerRadius = useCornerRadius).apply { labelEvery = 12 }

fun createCaloriesLastSevenDaysChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, barEntries: List<BarEntry>, useCornerRadius: Boolean): Chart =
    BarChart(kanvas, colors, fonts, barEntries, useCornerRadius = useCornerRadius)

fun createHeartRateTodayChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, data: List<PointEntry>): Chart =
    LineChart(kanvas, colors, fonts, data)

/**
 * Each day is a range entry, drawn from its min to its max with a mark at its average.
 */
fun createHeartRateLastSevenDaysChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<AvgMaxMinEntry>): Chart =
    StackedBarChart(kanvas, colors, fonts, entries)

fun createRestingHeartRateDetailChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<PointEntry>): Chart =
    LineChart(kanvas, colors, fonts, entries).apply { labelEvery = 7 }

/**
 * Corner rounding stays at its default, which is on.
 */
fun createSleepLastSevenDaysChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, entries: List<StackedBarEntry>): Chart =
    StackedBarChart(kanvas, colors, fonts, entries)

/**
 * The night in hourly bars of deep and light sleep; the entries start at the [bedtime] that the
 * night was counted from, so the chart needs nothing more of it.
 */
@Suppress("UNUSED_PARAMETER")
fun createSleepTodayChart(kanvas: Kanvas, colors: ChartColors, fonts: ChartFonts, data: List<StackedBarEntry>, bedtime: Bedtime): Chart =
    StackedBarChart(kanvas, colors, fonts, data).apply { labelEvery = 2 }
