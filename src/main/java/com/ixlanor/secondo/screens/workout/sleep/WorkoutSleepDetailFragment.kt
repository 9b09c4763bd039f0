/*
 * Shows a sleep detail screen. The fragment builds a SleepViewModel over the watch's fitness
 * provider, collects the last-night and last-week sleep flows as lifecycle-aware state, reads the
 * profile bedtime once and passes all of these to SleepScreen. SleepScreen fills the
 * HealthDetailScreen slots with two sections: last night's stats and chart (or a blank card when
 * there is nothing to show), and a seven-day stacked bar history. Each chart is a ChartView inside
 * AndroidView: the factory builds the chart once, and update pushes new data on later
 * recompositions. Dismissing plays a card exit animation before the listener is told.
 */
package com.ixlanor.secondo.screens.workout.sleep

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.screens.workout.components.HealthDetailScreen
import com.ixlanor.secondo.screens.workout.components.HistorySection
import com.ixlanor.secondo.screens.workout.components.TodaySection
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.watch.fitness.Bedtime
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.StackedBarEntry
import com.ixlanor.watch.graphs.createSleepLastSevenDaysChart
import com.ixlanor.watch.graphs.createSleepTodayChart
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.SleepViewModel
import com.ixlanor.watch.workout.SleepViewModel.SleepSummary



/**
 * Hosts the sleep screen in a ComposeFragment and implements Dismissible so the screen can animate
 * out when closed.
 */
class WorkoutSleepDetailFragment : ComposeFragment(), Dismissible {

    override val name = "WorkoutSleepDetailFragment"

    @Composable
    override fun ComposeContent() {
        // remember keeps one view model for the life of this composition, so recomposition does
        // not create a new one and resubscribe to the fitness flows.
        val viewModel = remember { SleepViewModel(ProviderFactory.getWatch().fitness()) }
        // Both flows start as null, so the first frames show the blank card and an empty history
        // chart until the first values arrive.
        val lastNightSleep by viewModel.observeLastNightSleepData().collectAsStateWithLifecycle(initialValue = null)
        val weekSleep by viewModel.observeLastWeekSleepData().collectAsStateWithLifecycle(initialValue = null)
        // Bedtime is read once per composition and is not observed, so a profile change is not
        // reflected until this composable is recreated.
        val bedtime = remember { ProviderFactory.getWatch().fitness().profile.getBedtime() }

        LaunchedEffect(Unit) {}

        // The lambdas are remembered and keyed on the fragment instance, so SleepScreen receives
        // the same lambda objects on every recomposition.
        SleepScreen(
            lastNightSleep,
            weekSleep,
            bedtime,
            remember { chartViewTheme },
            remember(this) { { mainController.goBack() } },
            // The sleep history screen is not in the tree (see the README).
            remember(this) { {} },
        )
    }

    companion object {
        /**
         * Takes no arguments: all data is loaded from the provider inside ComposeContent.
         */
        fun newInstance(): WorkoutSleepDetailFragment {
            return WorkoutSleepDetailFragment()
        }
    }

    /**
     * The listener is called only from the animation's completion callback, so callers are
     * notified after the exit animation ends, not when dismiss returns.
     */
    override fun dismiss(listener: OnDismissedListener) {
        exitCardRevealAnim(binding.root, binding.fadeOverlay, cardBounds) {
            listener.onDismissed()
        }
    }
}


/**
 * Shown in place of the last-night section when the summary is null or empty. It keeps the same
 * corner shape and full width as the other cards but has no content.
 */
@Composable
private fun EmptyStateCard() {
    Card(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        shape = RoundedCornerShape(16.dp),
        backgroundColor = colorResource(R.color.paletteGreyDark),
        elevation = 0.dp,
    ) {}
}

/**
 * Places the history chart into the HistorySection slot at a fixed height of 180dp. It forwards
 * the full-history click unchanged.
 */
@Composable
private fun History(chartTheme: ChartTheme, historyData: ChartData<StackedBarEntry>?, onFullHistoryClick: () -> Unit) {
    HistorySection(
        chart = {
            HistoryChart(
                theme = chartTheme,
                data = historyData,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp),
            )
        },
        onFullHistoryClick = { onFullHistoryClick() },
    )
}

/**
 * The factory runs once per view and builds the seven-day chart with the entries known at that
 * moment. Later data reaches the chart only through update, which runs again on recomposition.
 * When data is null, the chart gets an empty list and showNoDataText is set to true. When data is
 * present, the flag follows data.isDataEmpty.
 */
@Composable
private fun HistoryChart(modifier: Modifier = Modifier, theme: ChartTheme, data: ChartData<StackedBarEntry>?) {
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                chart = createSleepLastSevenDaysChart(
                    kanvas,
                    theme.colors,
                    theme.fonts,
                    data?.entries ?: emptyList(),
                )
            }
        },
        modifier = modifier.fillMaxWidth(),
        update = {
            it.chart?.showNoDataText = data?.isDataEmpty ?: true
            it.chart?.setData(data?.entries ?: emptyList())
        },
    )
}

/**
 * Follows the same factory/update split as HistoryChart, with one difference: bedtime is passed
 * only at creation. If a different bedtime arrives later, it does not reach the existing chart,
 * because update only refreshes the no-data flag and the data.
 */
@Composable
private fun LastNightChart(modifier: Modifier = Modifier, theme: ChartTheme, summary: SleepSummary, bedtime: Bedtime) {
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                chart = createSleepTodayChart(
                    kanvas,
                    theme.colors,
                    theme.fonts,
                    summary.data,
                    bedtime,
                )
            }
        },
        modifier = modifier,
        update = {
            it.chart?.showNoDataText = summary.isEmpty()
            it.chart?.setData(summary.data)
        },
    )
}

/**
 * The title defaults to the localized "today" string. The stats row sits above the chart with an
 * 8dp gap, and the chart has a fixed height of 220dp.
 */
@Composable
fun LastNightSection(data: SleepSummary, chartTheme: ChartTheme, bedtime: Bedtime, title: String = stringResource(R.string.general_today)) {
    TodaySection(title = title) {
        SleepStatsLayout(
            totalSleep = data.totalSleep,
            score = data.scoreNumber,
            scoreLabel = data.scoreReadable,
            lightSleep = data.lightSleepPercentage,
            deepSleep = data.deepSleepPercentage,
        )
        Spacer(Modifier.height(8.dp))
        LastNightChart(
            theme = chartTheme,
            summary = data,
            bedtime = bedtime,
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp),
        )
    }
}

/**
 * Chooses between the last-night section and the blank card. The about slot is left empty, and
 * onClick is used as the screen's back action.
 */
@Composable
internal fun SleepScreen(
    lastNightData: SleepSummary?,
    historyData: ChartData<StackedBarEntry>?,
    bedtime: Bedtime,
    chartTheme: ChartTheme,
    onClick: () -> Unit,
    onFullHistoryClick: () -> Unit,
) {
    HealthDetailScreen(
        title = stringResource(R.string.sleep),
        currentDataContainer = {
            if (lastNightData != null && !lastNightData.isEmpty()) {
                LastNightSection(
                    data = lastNightData,
                    chartTheme = chartTheme,
                    bedtime = bedtime,
                )
            } else {
                // Reached both when data has not arrived yet (null) and when the summary reports
                // isEmpty().
                EmptyStateCard()
            }
        },
        historyDataContainer = { History(chartTheme, historyData, onFullHistoryClick) },
        about = {},
        goBack = onClick,
    )
}

/**
 * Receives values that are already formatted as strings. It lays out two columns pushed to
 * opposite edges: on the left, total sleep and a light/deep breakdown; on the right, the score,
 * right-aligned. Labels are dimmed to 70% alpha with graphicsLayer.
 */
@Composable
private fun SleepStatsLayout(
    totalSleep: String,
    score: String,
    scoreLabel: String,
    lightSleep: String,
    deepSleep: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.health_detail_sleep_total_title),
                modifier = Modifier.graphicsLayer { alpha = 0.7f },
                style = MaterialTheme.typography.h4,
            )
            Spacer(modifier = Modifier.height(8.dp))

            TotalSleepDisplay(totalSleep)

            Spacer(modifier = Modifier.height(8.dp))

            // Labels and values sit in separate columns, so all values start at the same x
            // position regardless of label width. The matching 4dp spacers keep each value level
            // with its label only while both texts stay single-line in the same style.
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.health_detail_sleep_light_title),
                        modifier = Modifier.graphicsLayer { alpha = 0.7f },
                        style = MaterialTheme.typography.h4,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = stringResource(R.string.health_detail_sleep_deep_title),
                        modifier = Modifier.graphicsLayer { alpha = 0.7f },
                        style = MaterialTheme.typography.h4,
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Column(
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(text = lightSleep, style = MaterialTheme.typography.h4)
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(text = deepSleep, style = MaterialTheme.typography.h4)
                }
            }
        }
        Column(
            horizontalAlignment = Alignment.End,
        ) {
            Text(
                text = stringResource(R.string.sleep_score_title),
                modifier = Modifier.graphicsLayer { alpha = 0.7f },
                style = MaterialTheme.typography.h4,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The score is drawn at 32sp, the same size as the digits in the total. This makes the
            // two headline numbers match.
            Text(
                text = score,
                modifier = Modifier.graphicsLayer { alpha = 0.7f },
                style = MaterialTheme.typography.h4.copy(fontSize = 32.sp),
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = scoreLabel,
                modifier = Modifier.graphicsLayer { alpha = 0.7f },
                style = MaterialTheme.typography.h3,
            )
        }
    }
}

/**
 * First applies 22sp to the whole string, then a one-character 32sp span to each digit. The later
 * span wins for those characters. For example, with "7h 45m", the 7, 4 and 5 render at 32sp while
 * "h", the space and "m" stay at 22sp. The h4 style supplies every other text attribute. An empty
 * string gets no spans.
 */
@Composable
private fun TotalSleepDisplay(totalSleep: String) {
    val string = buildAnnotatedString {
        append(totalSleep)

        addStyle(SpanStyle(fontSize = 22.sp), 0, totalSleep.length)

        // Digits are drawn larger than the unit letters around them
        totalSleep.forEachIndexed { i, c ->
            if (c.isDigit()) {
                addStyle(SpanStyle(fontSize = 32.sp), i, i + 1)
            }
        }
    }

    Text(
        text = string,
        modifier = Modifier.padding(end = 8.dp),
        style = MaterialTheme.typography.h4,
    )
}
