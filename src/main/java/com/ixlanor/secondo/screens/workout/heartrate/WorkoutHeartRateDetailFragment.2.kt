package com.ixlanor.secondo.screens.workout.heartrate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.workout.components.HealthDetailScreen
import com.ixlanor.secondo.screens.workout.components.HistorySection
import com.ixlanor.secondo.screens.workout.components.TodaySection
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.watch.graphs.AvgMaxMinEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.PointEntry
import com.ixlanor.watch.graphs.createHeartRateLastSevenDaysChart
import com.ixlanor.watch.graphs.createHeartRateTodayChart
import com.ixlanor.watch.graphs.createRestingHeartRateDetailChart
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.HeartRateSummary

/**
 * Placeholder summary: all three stats read as not available, and isEmpty = true makes the today
 * chart show its no-data text instead of an empty plot.
 */
private val emptyHeartRateSummary = HeartRateSummary(
    minValue = getAppString(Key.not_available),
    averageValue = getAppString(Key.not_available),
    maxValue = getAppString(Key.not_available),
    points = emptyList(),
    isEmpty = true,
)

/**
 * Root of the heart-rate detail screen. It only routes the summary, chart data and callbacks into
 * the today, history and about slots of the shared detail layout.
 */
@Composable
private fun HeartRateScreen(
    summary: HeartRateSummary,
    weeklyData: ChartData<AvgMaxMinEntry>,
    restingData: ChartData<PointEntry>,
    liveHeartRateState: LiveHeartRateState,
    highlightColor: Color,
    button: @Composable BoxScope.() -> Unit,
    onFullHistoryClick: () -> Unit,
    onFullHistoryClickRestingHeartRate: () -> Unit,
    onBackClick: () -> Unit,
    theme: ChartTheme,
) {
    HealthDetailScreen(
        title = stringResource(R.string.health_measurement_heart_rate_title),
        today = { Today(summary, liveHeartRateState, highlightColor, theme) },
        history = {
            History(
                weeklyData = weeklyData,
                restingData = restingData,
                onFullHistoryClick = onFullHistoryClick,
                onFullHistoryClickRestingHeartRate = onFullHistoryClickRestingHeartRate,
                theme = theme,
            )
        },
        about = { HeartRateAbout() },
        button = button,
        onBackClick = onBackClick,
    )
}

@Composable
private fun HeartRateStats(
    modifier: Modifier = Modifier,
    summary: HeartRateSummary,
    state: LiveHeartRateState,
    color: Color,
) {
    // Min intrinsic height sizes this row to its taller child. That lets the left column's
    // fillMaxHeight match the three-line stats column, so SpaceBetween keeps the title at the top
    // and pushes the live value to the bottom, level with the low row.
    Row(
        modifier = modifier.fillMaxWidth().height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(
            Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                state.title,
                color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
                style = MaterialTheme.typography.h4,
            )
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    state.value,
                    color = color,
                    style = MaterialTheme.typography.h1,
                )
                // The bpm unit is shown only when the live state asks for it.
                if (state.isUnitVisible) {
                    Text(
                        modifier = Modifier.padding(start = 4.dp),
                        text = stringResource(R.string.units_heartrate_bpm),
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.h2,
                    )
                }
            }
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // This label is the row's only weighted child, so it takes all the width left
                // after the 8dp gap and 32dp value cell, whatever the fraction. With end alignment
                // it sits right up against its number.
                Text(
                    modifier = Modifier.weight(weight = 9f / 10f, fill = true),
                    text = stringResource(R.string.health_detail_heart_rate_high_title),
                    textAlign = TextAlign.End,
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.h4,
                )
                // The fixed 32dp, end-aligned cell lines up the high, average and low numbers in
                // one right-edged column.
                Text(
                    modifier = Modifier.padding(start = 8.dp).width(32.dp),
                    text = summary.maxValue,
                    textAlign = TextAlign.End,
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.h4,
                )
            }
            Spacer(Modifier.height(8.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    modifier = Modifier.weight(weight = 9f / 10f, fill = true),
                    text = stringResource(R.string.general_average) + ":",
                    textAlign = TextAlign.End,
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.h4,
                )
                Text(
                    modifier = Modifier.padding(start = 8.dp).width(32.dp),
                    text = summary.averageValue,
                    textAlign = TextAlign.End,
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.h4,
                )
            }
            Spacer(Modifier.height(8.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    modifier = Modifier.weight(weight = 9f / 10f, fill = true),
                    text = stringResource(R.string.health_detail_heart_rate_low_title),
                    textAlign = TextAlign.End,
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.h4,
                )
                Text(
                    modifier = Modifier.padding(start = 8.dp).width(32.dp),
                    text = summary.minValue,
                    textAlign = TextAlign.End,
                    color = MaterialTheme.colors.onBackground,
                    style = MaterialTheme.typography.h4,
                )
            }
        }
    }
}

/**
 * Both data sets may be null. Each chart then gets an empty list and shows its no-data text.
 */
@Composable
private fun History(
    weeklyData: ChartData<AvgMaxMinEntry>?,
    restingData: ChartData<PointEntry>?,
    onFullHistoryClick: () -> Unit,
    onFullHistoryClickRestingHeartRate: () -> Unit,
    theme: ChartTheme,
) {
    Column(horizontalAlignment = Alignment.Start) {
        HistorySection(
            item = {
                LastSevenDaysChart(
                    modifier = Modifier.fillMaxWidth().height(240.dp),
                    theme = theme,
                    data = weeklyData,
                )
            },
            onFullHistoryClick = onFullHistoryClick,
        )
        Spacer(Modifier.height(48.dp))
        HistorySection(
            title = stringResource(R.string.health_detail_heart_rate_resting_title),
            item = {
                RestingHeartRateChart(
                    modifier = Modifier.fillMaxWidth().height(240.dp),
                    theme = theme,
                    data = restingData,
                )
            },
            onFullHistoryClick = onFullHistoryClickRestingHeartRate,
        )
    }
}

@Composable
private fun LastSevenDaysChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    data: ChartData<AvgMaxMinEntry>?,
) {
    // The factory runs once, when the view is created, so the entries passed there are only the
    // first state. The update lambda runs again on each recomposition and pushes the current
    // entries and no-data flag, so later data still reaches the chart. Null data counts as empty.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            ChartView(context).apply {
                setChart(
                    createHeartRateLastSevenDaysChart(
                        kanvas = kanvas,
                        colors = theme.colors,
                        fonts = theme.fonts,
                        entries = data?.entries ?: emptyList(),
                    )
                )
            }
        },
        update = {
            it.chart?.setShowNoDataText(data?.isDataEmpty() ?: true)
            it.chart?.setData(data?.entries ?: emptyList())
        },
    )
}

@Composable
private fun RestingHeartRateChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    data: ChartData<PointEntry>?,
) {
    // Same factory/update split as the seven-day chart: creation takes the first entries, and
    // every recomposition re-applies the entries and the no-data flag. Null data shows the no-data
    // text.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            ChartView(context).apply {
                setChart(
                    createRestingHeartRateDetailChart(
                        kanvas = kanvas,
                        colors = theme.colors,
                        fonts = theme.fonts,
                        entries = data?.entries ?: emptyList(),
                    )
                )
            }
        },
        update = {
            it.chart?.setShowNoDataText(data?.isDataEmpty() ?: true)
            it.chart?.setData(data?.entries ?: emptyList())
        },
    )
}

/**
 * The stats block sits above the chart with 8dp between them. The end padding keeps the
 * right-aligned numbers off the edge.
 */
@Composable
private fun Today(
    summary: HeartRateSummary,
    state: LiveHeartRateState,
    highlightColor: Color,
    theme: ChartTheme,
) {
    TodaySection {
        HeartRateStats(
            modifier = Modifier.padding(end = 8.dp),
            summary = summary,
            state = state,
            color = highlightColor,
        )
        Spacer(Modifier.height(8.dp))
        TodayChart(
            modifier = Modifier.height(220.dp),
            theme = theme,
            summary = summary,
        )
    }
}

@Composable
private fun TodayChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    summary: HeartRateSummary,
) {
    // The chart is built once from the first summary's points. Each update then re-applies
    // summary.points and summary.isEmpty, so a new summary redraws the existing chart instead of
    // creating a new one.
    AndroidView(
        modifier = modifier.fillMaxWidth(),
        factory = { context ->
            ChartView(context).apply {
                setChart(
                    createHeartRateTodayChart(
                        kanvas = kanvas,
                        colors = theme.colors,
                        fonts = theme.fonts,
                        data = summary.points,
                    )
                )
            }
        },
        update = {
            it.chart?.setShowNoDataText(summary.isEmpty)
            it.chart?.setData(summary.points)
        },
    )
}
