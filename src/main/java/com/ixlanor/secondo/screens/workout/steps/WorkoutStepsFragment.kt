/*
 * Shows the steps detail screen. The fragment creates a StepsViewModel and collects four values as
 * lifecycle-aware state: today's bar data, last week's bar data, today's total and a "what's new"
 * trend flag. It also reads the steps goal once. All of these pass as plain values into
 * StepsScreen. StepsScreen fills a HealthDetailScreen with three slots: today's total against the
 * goal above a chart, a seven-day history chart, and an about text. Each chart is a ChartView
 * inside AndroidView. The factory builds the chart once, and the update block pushes the latest
 * entries on every recomposition.
 */
package com.ixlanor.secondo.screens.workout.steps

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.workout.GenericWorkoutMetricHistoryFragment
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.screens.workout.components.AboutDescription
import com.ixlanor.secondo.screens.workout.components.AboutTitle
import com.ixlanor.secondo.screens.workout.components.HealthDetailScreen
import com.ixlanor.secondo.screens.workout.components.HistorySection
import com.ixlanor.secondo.screens.workout.components.MetricValueRow
import com.ixlanor.secondo.screens.workout.components.TodaySection
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.watch.HealthGoalsViewModel
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.graphs.createStepsLastSevenDaysChart
import com.ixlanor.watch.graphs.createStepsTodayChart
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.StepsViewModel


class WorkoutStepsFragment : ComposeFragment(), Dismissible {

    @Composable
    override fun ComposeContent() {
        // remember keeps a single view model for as long as this composable stays in the
        // composition, so the flows below are not re-created on each recomposition.
        val stepsViewModel = remember { StepsViewModel(ProviderFactory.watch.fitness()) }
        // Before the first emission the value is null. Null reaches the charts as an empty entry
        // list with the no-data text shown.
        val stepsList by stepsViewModel.observeStepsToday().collectAsStateWithLifecycle(initialValue = null)
        val weekStepsData by stepsViewModel.observeStepsLastWeek().collectAsStateWithLifecycle(initialValue = null)
        // The goal is read once and remembered, so a goal changed while the screen is open does
        // not show until it is composed again.
        val goal: Int = remember { HealthGoalsViewModel(ProviderFactory.watch.fitness()).getGoals().steps }
        // Starts at 0, so the row shows "0" until the summary flow emits.
        val stepsTotal by stepsViewModel.observeStepsTodaySummary().collectAsStateWithLifecycle(initialValue = 0)
        val isTrend by WhatsNewBadgeProvider.showTrendFlow.collectAsStateWithLifecycle(initialValue = false)

        val chartTheme = remember { chartViewTheme }

        // remember(this) is keyed on the fragment, so both navigation lambdas keep the same
        // instances across recompositions.
        StepsScreen(
            todayData = stepsList,
            historyData = weekStepsData,
            stepsTakenToday = "$stepsTotal",
            goal = "$goal",
            theme = chartTheme,
            onSoneHBackButtonClick = remember(this) { { mainController.goBack() } },
            onFullHistoryClick = remember(this) { { mainController.gotoNextFragment(GenericWorkoutMetricHistoryFragment.newInstance()) } },
            highlightColor = LocalAppColorHighlight.current,
            showWhatsNewBadge = isTrend,
        )
    }

    override val name: String = "WorkoutStepsFragment"

    /**
     * Plays the card exit animation over the fragment's binding views and card bounds, and
     * notifies the listener only once the animation has ended.
     */
    override fun dismiss(listener: OnDismissedListener) {
        exitCardRevealAnim(
            contentRoot = binding.root,
            fadeOverlay = binding.fadeOverlay,
            cardBounds = cardBounds,
            onAnimationEnded = { listener.onDismissed() },
        )
    }

    companion object Companion {
        fun newInstance() = WorkoutStepsFragment()
    }
}


/**
 * Fixed chart heights: 180dp for the seven-day history chart and 220dp for today's chart, applied
 * through each section's modifier.
 */
private val HistoryChartHeight = 180.dp
private val TodayChartHeight = 220.dp

@Composable
private fun HistoryChart(modifier: Modifier = Modifier, theme: ChartTheme, data: ChartData<BarEntry>?, goal: Int) {
    // Update runs after the factory and again whenever data changes. The no-data text is shown
    // when data is null or reports empty. setData then replaces the entries, or clears them when
    // data is null.
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                // The goal is passed to this history chart only. Today's chart is built without
                // one.
                chart = createStepsLastSevenDaysChart(kanvas, theme.colors, theme.fonts, data?.entries ?: emptyList(), goal, theme.useCornerRadius)
            }
        },
        modifier = modifier,
        update = { chartView ->
            chartView.chart?.showNoDataText = data?.isDataEmpty ?: true
            chartView.chart?.setData(data?.entries ?: emptyList())
        },
    )
}

@Composable
private fun Last7Days(
    historyData: ChartData<BarEntry>?,
    theme: ChartTheme,
    goal: String,
    onFullHistoryClick: () -> Unit,
    showWhatsNewBadge: Boolean = false,
) {
    val historyModifier = Modifier
        .fillMaxWidth()
        .height(HistoryChartHeight)

    // goal arrives as the Int formatted in ComposeContent (for example "8000"), so toInt turns it
    // back into 8000 for the chart.
    HistorySection(
        chart = { HistoryChart(modifier = historyModifier, theme = theme, data = historyData, goal = goal.toInt()) },
        onFullHistoryClick = onFullHistoryClick,
        showWhatsNewBadge = showWhatsNewBadge,
    )
}

/**
 * Receives values that have already been collected, plus callbacks, rather than the view model.
 * The back lambda is passed to HealthDetailScreen as goBack.
 */
@Composable
internal fun StepsScreen(
    todayData: ChartData<BarEntry>?,
    historyData: ChartData<BarEntry>?,
    stepsTakenToday: String,
    goal: String,
    theme: ChartTheme,
    onSoneHBackButtonClick: () -> Unit,
    onFullHistoryClick: () -> Unit,
    highlightColor: Color,
    showWhatsNewBadge: Boolean,
) {
    HealthDetailScreen(
        title = stringResource(R.string.steps_title),
        goBack = onSoneHBackButtonClick,
        currentDataContainer = { Today(stepsTakenToday, goal, highlightColor, theme, todayData) },
        historyDataContainer = { Last7Days(historyData, theme, goal, onFullHistoryClick, showWhatsNewBadge) },
        about = {
            AboutTitle(stringResource(R.string.general_about))
            AboutDescription(stringResource(R.string.health_detail_steps_about_text))
        },
    )
}

/**
 * Shows the step total and the goal side by side with a separator in the highlight colour, with
 * today's chart placed directly below them.
 */
@Composable
private fun Today(
    stepsTakenToday: String,
    goal: String,
    highlightColor: Color,
    theme: ChartTheme,
    todayData: ChartData<BarEntry>?,
) {
    val todayModifier = Modifier
        .fillMaxWidth()
        .height(TodayChartHeight)

    TodaySection(
        content = {
            MetricValueRow(
                textOne = stepsTakenToday,
                textTwo = goal,
                showSeparator = true,
                color = highlightColor,
            )
            TodayChart(modifier = todayModifier, theme = theme, data = todayData)
        },
    )
}

@Composable
private fun TodayChart(modifier: Modifier = Modifier, theme: ChartTheme, data: ChartData<BarEntry>?) {
    AndroidView(
        factory = { context ->
            ChartView(context).apply {
                // The chart is created once with whatever entries exist at first composition.
                // Later data only arrives through the update block.
                chart = createStepsTodayChart(kanvas, theme.colors, theme.fonts, data?.entries ?: emptyList(), theme.useCornerRadius)
            }
        },
        modifier = modifier,
        update = { chartView ->
            chartView.chart?.showNoDataText = data?.isDataEmpty ?: true
            chartView.chart?.setData(data?.entries ?: emptyList())
        },
    )
}
