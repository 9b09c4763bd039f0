/*
 * Builds the heart-rate detail screen, whose Compose UI shows today's heart-rate stats and chart,
 * a seven-day chart, a resting heart-rate chart and explanatory text. The fragment creates a
 * HeartRateViewModel, collects its four flows as lifecycle-aware state and hands plain values to
 * the stateless HeartRateScreen composable. HeartRateScreen splits its data into a Today section
 * and a History section for HealthDetailScreen. The chart composables wrap a classic ChartView
 * through AndroidView: each chart is built once in the factory, and new entries are pushed in on
 * later recompositions. Live readings pass through formatLiveHeartRateText before they reach the
 * stats header.
 */
package com.ixlanor.secondo.screens.workout.heartrate

import android.icu.text.RelativeDateTimeFormatter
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
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.HelpOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.screens.workout.components.AboutDescription
import com.ixlanor.secondo.screens.workout.components.AboutTitle
import com.ixlanor.secondo.screens.workout.components.HealthDetailScreen
import com.ixlanor.secondo.screens.workout.components.HistorySection
import com.ixlanor.secondo.screens.workout.components.TodaySection
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.ChartView
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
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
import com.ixlanor.watch.workout.HeartRateViewModel
import com.ixlanor.watch.workout.HeartrateMetricItem
import kotlin.time.DurationUnit
import kotlinx.datetime.Clock


/**
 * Fragment hosting the heart-rate detail UI; as a Dismissible it plays a card-reveal exit
 * animation before reporting that it was dismissed.
 */
class WorkoutHeartRateDetailFragment : ComposeFragment(), Dismissible {

    companion object {
        fun newInstance() = WorkoutHeartRateDetailFragment()
    }

    override val name = "WorkoutHeartRateDetailFragment"

    /**
     * Turns the latest live item into header text. Defaults are a "not available" value, the
     * current-reading title and no bpm unit. A value that passes conditionalHeartrateValue
     * replaces the number and turns the unit on. A timestamp that passes conditionalTimestamp then
     * overwrites the title with a relative phrase. Because the two checks are independent, a null
     * item keeps all defaults, and a timestamp alone changes only the title.
     */
    private fun formatLiveHeartRateText(item: HeartrateMetricItem?): LiveHeartRateState {
        val now = Clock.System.now()
        var showLive = false
        var liveHeartRate: String = getAppString(Key.not_available)
        var titleText: String = getString(R.string.health_detail_heart_rate_current_title)

        item?.conditionalHeartrateValue(now)?.let {
            liveHeartRate = it.heartrate.toString()
            titleText = getString(R.string.health_detail_heart_rate_current_title)
            showLive = true
        }

        // Runs after the value block, so a relative title wins over the current-reading title
        // whenever both apply.
        item?.conditionalTimestamp(now)?.let {
            val diff = now - it
            // The difference is truncated to whole minutes before formatting. For example, 5 min
            // 40 s becomes 5.0 and, in an English locale, formats as "5 minutes ago" through
            // Direction.LAST.
            titleText = RelativeDateTimeFormatter.getInstance().format(
                diff.toLong(DurationUnit.MINUTES).toDouble(),
                RelativeDateTimeFormatter.Direction.LAST,
                RelativeDateTimeFormatter.RelativeUnit.MINUTES,
            )
        }

        // Arguments are positional: value, title, then the flag that controls the bpm unit.
        return LiveHeartRateState(liveHeartRate, titleText, showLive)
    }

    @Composable
    override fun ComposeContent() {
        // Remembered so that recomposition reuses one view model instead of creating a new one on
        // each pass.
        val viewModel = remember { HeartRateViewModel(ProviderFactory.getWatch().fitness()) }
        // Each flow is remembered as well; a fresh flow instance on every recomposition would make
        // collectAsStateWithLifecycle restart its collection.
        val todayDataFlow = remember { viewModel.observeTodayHeartRateData() }
        // Today starts from the placeholder summary, so the stats show "not available" text and
        // the chart shows its no-data text until real data arrives.
        val todayDataState by todayDataFlow.collectAsStateWithLifecycle(initialValue = emptyHeartRateSummary)
        val lastWeekDataFlow = remember { viewModel.observeLastWeekHeartRateData() }
        // Null until the first emission; the history charts treat null as empty and show their
        // no-data text.
        val lastWeekDataState by lastWeekDataFlow.collectAsStateWithLifecycle(initialValue = null)
        val lastMonthRestingFlow = remember { viewModel.observeLastMonthRestingHeartRateData() }
        val lastMonthRestingState by lastMonthRestingFlow.collectAsStateWithLifecycle(initialValue = null)
        val liveDataFlow = remember { viewModel.observeLiveHeartRateData() }
        val liveDataState by liveDataFlow.collectAsStateWithLifecycle(initialValue = null)

        // Holds the formatted header separately from the raw live item, so formatting runs only
        // when the item changes, not on every recomposition.
        var liveHeartRateState by remember { mutableStateOf(LiveHeartRateState()) }

        // Keyed on the live item, so a new reading cancels any pending run and reformats.
        // formatLiveHeartRateText reads string resources, so it depends on the fragment's context.
        LaunchedEffect(liveDataState) {
            val (liveHeartRate, titleText, showLive) = formatLiveHeartRateText(liveDataState)
            liveHeartRateState = liveHeartRateState.copy(liveHeartRate, titleText, showLive)
        }

        // Reads each delegated state once into a local value before passing it down.
        val todayData = todayDataState
        val lastWeekData = lastWeekDataState
        val lastMonthRestingData = lastMonthRestingState

        val appColorHighlight = LocalAppColorHighlight.current
        HeartRateScreen(
            summary = todayData,
            weeklyData = lastWeekData,
            restingData = lastMonthRestingData,
            liveHeartRateState = liveHeartRateState,
            highlightColor = appColorHighlight,
            // The help pages' dialog and the heart-rate history screens are not in the tree (see the README).
            button = {
                IconButton(
                    onClick = {},
                    content = {
                        Icon(
                            modifier = Modifier.padding(end = 8.dp),
                            imageVector = Icons.Rounded.HelpOutline,
                            contentDescription = null,
                        )
                    },
                )
            },
            onFullHistoryClick = {},
            onFullHistoryClickRestingHeartRate = {},
            onBackClick = {
                mainController.goBack()
            },
            theme = remember { chartViewTheme },
        )
    }

    /**
     * Plays the exit animation over the root and fade overlay toward cardBounds. The listener is
     * notified only from the animation's completion callback.
     */
    override fun dismiss(listener: OnDismissedListener) {
        exitCardRevealAnim(binding.root, binding.fadeOverlay, cardBounds) { listener.onDismissed() }
    }
}


/**
 * Placeholder summary used before today's data loads: every number is the "not available" string,
 * there are no points, and isEmpty is true so TodayChart shows its no-data text.
 */
internal val emptyHeartRateSummary = HeartRateSummary(
    minValue = getAppString(Key.not_available),
    averageValue = getAppString(Key.not_available),
    maxValue = getAppString(Key.not_available),
    points = emptyList(),
    isEmpty = true,
)

/**
 * Stateless screen: all data, callbacks and the chart theme come in as parameters. It places the
 * current-day block, the history block and the about text into HealthDetailScreen, with the
 * supplied button as the extra action and onBackClick as back navigation.
 */
@Composable
internal fun HeartRateScreen(
    summary: HeartRateSummary,
    weeklyData: ChartData<AvgMaxMinEntry>?,
    restingData: ChartData<PointEntry>?,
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
        currentDataContainer = { Today(summary, liveHeartRateState, highlightColor, theme) },
        historyDataContainer = {
            History(
                weeklyData = weeklyData,
                restingData = restingData,
                onFullHistoryClick = onFullHistoryClick,
                onFullHistoryClickRestingHeartRate = onFullHistoryClickRestingHeartRate,
                theme = theme,
            )
        },
        about = {
            AboutTitle(stringResource(R.string.general_about))
            AboutDescription(stringResource(R.string.health_detail_heart_rate_about_text))
            Spacer(Modifier.height(32.dp))
            AboutTitle(stringResource(R.string.health_detail_heart_rate_resting_title))
            AboutDescription(stringResource(R.string.health_detail_heart_rate_resting_about_text))
        },
        extra = button,
        goBack = onBackClick,
    )
}

/**
 * Header for today's data: the live reading and its title sit on the left, and the high, average
 * and low values from the summary sit on the right.
 */
@Composable
private fun HeartRateStats(
    modifier: Modifier = Modifier,
    summary: HeartRateSummary,
    state: LiveHeartRateState,
    color: Color,
) {
    // The IntrinsicSize.Min height makes the row as tall as its taller column, which gives the
    // left column's fillMaxHeight a bounded height to spread its content over.
    Row(
        modifier = modifier.fillMaxWidth().height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // With a bounded height, SpaceBetween keeps the title at the top and pins the large value
        // to the bottom of the row.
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
                // The bpm unit appears only when a live value was accepted; placeholder text is
                // shown without a unit.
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
                // The label takes the remaining width and is right-aligned, while the value beside
                // it has a fixed 32 dp width. This keeps the three numbers aligned in one column.
                Text(
                    modifier = Modifier.weight(weight = 9f / 10f, fill = true),
                    text = stringResource(R.string.health_detail_heart_rate_high_title),
                    textAlign = TextAlign.End,
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.h4,
                )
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
                // Unlike the high and low labels, the colon here is appended in code to the shared
                // average string.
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
 * Stacks two history sections of equal 240 dp chart height, separated by 48 dp. The first uses
 * HistorySection's default title and the second uses the resting heart-rate title, each with its
 * own full-history callback.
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
            chart = {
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
            chart = {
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

/**
 * Seven-day chart of entries with average, max and min values. A null data value is drawn as an
 * empty chart with no-data text.
 */
@Composable
private fun LastSevenDaysChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    data: ChartData<AvgMaxMinEntry>?,
) {
    // The factory runs only when the view is first created, so entries passed there cover only the
    // first frame; later changes must go through update.
    AndroidView(
        modifier = modifier,
        factory = { context ->
            ChartView(context).apply {
                chart = (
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
            it.chart?.showNoDataText = data?.isDataEmpty ?: true
            it.chart?.setData(data?.entries ?: emptyList())
        },
    )
}

/**
 * Resting heart-rate chart of point entries, following the same null and update rules as
 * LastSevenDaysChart.
 */
@Composable
private fun RestingHeartRateChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    data: ChartData<PointEntry>?,
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            ChartView(context).apply {
                chart = (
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
            it.chart?.showNoDataText = data?.isDataEmpty ?: true
            it.chart?.setData(data?.entries ?: emptyList())
        },
    )
}

/**
 * Current-day block: the stats header, an 8 dp gap and a 220 dp chart, all from the same summary.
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

/**
 * Today's chart takes its points from the summary rather than from ChartData, so its empty state
 * comes from summary.isEmpty.
 */
@Composable
private fun TodayChart(
    modifier: Modifier = Modifier,
    theme: ChartTheme,
    summary: HeartRateSummary,
) {
    // The factory seeds the chart with the points present at creation, often those of the
    // placeholder summary, and update replaces them once data arrives.
    AndroidView(
        modifier = modifier.fillMaxWidth(),
        factory = { context ->
            ChartView(context).apply {
                chart = (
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
            it.chart?.showNoDataText = summary.isEmpty
            it.chart?.setData(summary.points)
        },
    )
}
