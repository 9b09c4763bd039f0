/*
 * Builds the calories detail screen in Compose by filling the three slots of HealthDetailScreen
 * with a today block, a last-seven-days block and an about section. Today and Last7Days each wrap
 * a chart composable that hosts a ChartView through AndroidView. Chart data comes down from the
 * caller as nullable ChartData. Each chart builds its chart once in the factory and pushes new
 * entries in update on later recompositions, with null data treated as an empty list.
 */
package com.ixlanor.secondo.screens.workout.calories

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.workout.components.HealthDetailScreen
import com.ixlanor.secondo.screens.workout.components.HistorySection
import com.ixlanor.secondo.screens.workout.components.MetricValueRow
import com.ixlanor.secondo.screens.workout.components.TodaySection
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.createCaloriesLastSevenDaysChart
import com.ixlanor.watch.graphs.createCaloriesTodayChart
import com.ixlanor.watch.theme.ChartTheme

/**
 * Holds no state of its own: the formatted calorie text, both data sets and the callbacks all come
 * from the caller, so the charts refresh only when the caller recomposes this with new todayData
 * or historyData.
 */
@Composable
internal fun CaloriesScreen(
    todayData: ChartData<BarEntry>?,
    historyData: ChartData<BarEntry>?,
    caloriesBurnedToday: String,
    theme: ChartTheme,
    highlightColor: Color,
    onBackClick: () -> Unit,
    onFullHistoryClick: () -> Unit,
) {
    HealthDetailScreen(
        title = stringResource(id = R.string.workout_calories),
        goBack = onBackClick,
        currentDataContainer = {
            Today(
                caloriesBurnedToday = caloriesBurnedToday,
                highlightColor = highlightColor,
                todayData = todayData,
                theme = theme,
            )
        },
        historyDataContainer = {
            Last7Days(
                historyData = historyData,
                theme = theme,
                onFullHistoryClick = onFullHistoryClick,
            )
        },
        about = { WorkoutCaloriesAboutSection() },
    )
}

/**
 * Shows the calorie value and its unit label in highlightColor above a 220 dp chart of today's
 * bars.
 */
@Composable
private fun Today(
    caloriesBurnedToday: String,
    highlightColor: Color,
    todayData: ChartData<BarEntry>?,
    theme: ChartTheme,
) {
    TodaySection(
        content = {
            MetricValueRow(
                textOne = caloriesBurnedToday,
                textTwo = stringResource(id = R.string.metric_detail_calories_cal),
                showSeparator = false,
                color = highlightColor,
            )

            TodayChart(
                modifier = Modifier.height(220.dp),
                theme = theme,
                data = todayData,
            )
        },
    )
}

/**
 * Puts a 180 dp chart into the history section and passes the full-history callback through
 * unchanged.
 */
@Composable
private fun Last7Days(
    historyData: ChartData<BarEntry>?,
    theme: ChartTheme,
    onFullHistoryClick: () -> Unit,
) {
    HistorySection(
        chart = {
            HistoryChart(
                modifier = Modifier.height(180.dp),
                theme = theme,
                data = historyData,
            )
        },
        onFullHistoryClick = onFullHistoryClick,
    )
}

@Composable
private fun TodayChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    data: ChartData<BarEntry>?,
) {
    // AndroidView runs the factory once per view instance and runs update after creation and again
    // on recompositions, so new entries reach the chart only through update.
    AndroidView(
        factory = {
            ChartView(it).apply {
                // The built chart is stored in the view's chart property, which update reads. With
                // data = null, the chart starts with barEntries = emptyList().
                createCaloriesTodayChart(
                    kanvas = kanvas,
                    colors = theme.colors,
                    fonts = theme.fonts,
                    barEntries = data?.entries ?: emptyList(),
                    useCornerRadius = theme.useCornerRadius,
                ).also { chart = it }
            }
        },
        // Missing data shows the chart's "no data" text over an empty chart
        update = {
            it.chart?.showNoDataText = data?.isDataEmpty ?: true
            it.chart?.setData(data?.entries ?: emptyList<BarEntry>())
        },
        modifier = modifier.fillMaxWidth(),
    )
}

@Composable
private fun HistoryChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    data: ChartData<BarEntry>?,
) {
    // Uses the same hosting pattern as TodayChart but builds the chart with
    // createCaloriesLastSevenDaysChart.
    AndroidView(
        factory = {
            ChartView(it).apply {
                createCaloriesLastSevenDaysChart(
                    kanvas = kanvas,
                    colors = theme.colors,
                    fonts = theme.fonts,
                    barEntries = data?.entries ?: emptyList(),
                    useCornerRadius = theme.useCornerRadius,
                ).also { chart = it }
            }
        },
        update = {
            it.chart?.showNoDataText = data?.isDataEmpty ?: true
            it.chart?.setData(data?.entries ?: emptyList<BarEntry>())
        },
        modifier = modifier.fillMaxWidth(),
    )
}
