/*
 * Draws the health dashboard as one vertically scrolling column: a top bar with the settings
 * button, the daily-goals card, the last workout's card when one is given, and one card per
 * metric. Every tap is reported to onClick as a HealthDashboardItem, which leaves navigation to
 * the caller. HealthOnboardingUIState carries the scroll state and a mutable map. Each metric card
 * writes its window bounds into that map after every layout, so the caller can read where a card
 * last sat. Preview data and the title table for the metric cards sit alongside.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import android.graphics.Rect
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.TopBar
import com.ixlanor.datetime.now
import com.ixlanor.secondo.R
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.secondo.widget.compose.HorizontalGoalChart
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.HealthGoals
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.graphs.BarChartSize
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.utils.BarColorType
import com.ixlanor.watch.theme.ChartTheme
import com.ixlanor.watch.workout.HealthDashboardItem
import com.ixlanor.watch.workout.HealthOnboardingState
import com.ixlanor.watch.workout.HeartrateMetricItem
import com.ixlanor.watch.workout.MetricListItem
import com.ixlanor.watch.workout.SessionListItem
import com.ixlanor.watch.workout.metricItems
import java.text.DateFormat
import java.util.Date

/** What the dashboard's onboarding reads of it: its scroll, the workouts, its cards and where the metric cards lie. */
class HealthOnboardingUIState(
    val scrollState: ScrollState,
    val sessionCount: Int,
    val session: SessionListItem?,
    val metrics: List<MetricListItem<*>>,
    /** Where each metric card lies in the window, as last laid out; its detail shrinks back to it. */
    val cardBounds: MutableMap<HealthDashboardItem, Rect> = mutableMapOf(),
)

/** Sample data for the dashboard's previews. */
object HealthDashboardPreviewData {
    val goalData = HealthGoals.default()
    val session = SessionListItem(
        SessionType.Running, 0, 1_800_000, 1_900_000, 5000, 6000, 350, FitnessProvider.Profile.Measurement.Metric,
        emptyList(), emptyList(), emptyList(), emptyList(), 0, "",
    )
    /**
     * The calories item has no progress share, so a preview shows that card without a bar.
     */
    val metrics = listOf(MetricListItem(HealthDashboardItem.Steps, 6000, "6000", 0.6f), MetricListItem(HealthDashboardItem.Calories, 350, "350 kcal"))
    /**
     * This is a getter, so each read returns the current chartViewTheme instead of a value
     * captured when the object was first used.
     */
    val chartTheme: ChartTheme get() = chartViewTheme
}

/**
 * Holds the title of each metric card. MetricCard's getValue throws for any other type, so only
 * these four types may appear in the metrics list.
 */
private val metricTitles = mapOf(
    HealthDashboardItem.Steps to R.string.steps_title,
    HealthDashboardItem.HeartRate to R.string.health_measurement_heart_rate_title,
    HealthDashboardItem.Sleep to R.string.sleep,
    HealthDashboardItem.Calories to R.string.workout_calories,
)

/**
 * Every card shares this width and padding. DailyGoalsCard and SessionCard add their click to it,
 * and the dashboard adds a border and a click per metric.
 */
private val cardModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)

/**
 * The health dashboard: the settings icon, today's daily goals, the last workout (when there is one) and a card per
 * metric; [onClick] is told which part was tapped. The newest heart-rate reading shows on the heart-rate card while
 * it is current. A metric card that [isMetricSelected] is outlined. The onboarding has no steps in the tree
 * ([onboardingState] is always Inactive), so nothing is drawn over the cards.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun HealthDashboardScreen(
    goals: HealthGoals,
    session: SessionListItem?,
    metrics: List<MetricListItem<Int>>,
    uiState: HealthOnboardingUIState,
    onboardingState: HealthOnboardingState,
    heartRateMetric: HeartrateMetricItem?,
    chartTheme: ChartTheme,
    gpsDotColor: Color,
    onClick: (HealthDashboardItem) -> Unit,
    isMetricSelected: (MetricListItem<*>) -> Boolean,
) {
    // For each type, builds a lambda that reads, when called, the value of the first metric of
    // that type, or 0 when there is none. For example, a Steps item with value 6000 gives
    // BarEntry(6000). The sleep value arrives already in whole hours.
    val entry = { type: HealthDashboardItem -> { BarEntry(metrics.firstOrNull { it.type == type }?.value ?: 0) } }
    val bpm = stringResource(R.string.units_heartrate_bpm)
    // The scroll state comes from uiState, so its position is held outside this function and is
    // readable by whoever owns that state.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colors.background).verticalScroll(uiState.scrollState)) {
        TopBar(title = stringResource(R.string.health), color = MaterialTheme.colors.onBackground) {
            IconButton(onClick = { onClick(HealthDashboardItem.Settings) }) {
                Box {
                    healthDashboardScreenIcon()
                    healthDashboardFragmentBadge()
                }
            }
        }
        // The steps, sleep and calories entries read the same metrics list that the cards show, so
        // the goals card and the metric cards agree.
        DailyGoalsCard(
            entry(HealthDashboardItem.Steps), entry(HealthDashboardItem.Sleep), entry(HealthDashboardItem.Calories), goals, chartTheme,
        ) { onClick(HealthDashboardItem.DailyGoals) }
        // The workout card, the only source of the Session click, is drawn only when the session
        // is non-null.
        if (session != null) SessionCard(session, gpsDotColor) { onClick(HealthDashboardItem.Session) }
        metrics.forEach { item ->
            val live = heartRateMetric?.conditionalHeartrateValue(now())?.takeIf { item.type == HealthDashboardItem.HeartRate }
            // A selected card gets a 2 dp border in the chart highlight colour. With a live
            // reading, the item is copied with only its text changed to the reading in bpm, so its
            // value and progress stay. After each layout, the card's window bounds overwrite its
            // entry in uiState.cardBounds.
            MetricCard(
                modifier = cardModifier
                    .then(if (isMetricSelected(item)) Modifier.border(2.dp, Color(chartTheme.colors.highlight.argb), MaterialTheme.shapes.medium) else Modifier)
                    .clickable { onClick(item.type) },
                metricItem = live?.let { item.copy(text = "${it.heartrate} $bpm") } ?: item,
                showProgress = true,
                onPositioned = { uiState.cardBounds[item.type] = it.boundsInWindow().toAndroidRect() },
            )
        }
    }
}

/** A metric's card: its name and today's value, with the share of its goal reached under it when [showProgress]. */
@Composable
fun MetricCard(modifier: Modifier, metricItem: MetricListItem<*>, showProgress: Boolean, onPositioned: (LayoutCoordinates) -> Unit) {
    // The position callback is attached to the card itself, so it runs after each layout of the
    // card.
    Card(modifier.onGloballyPositioned(onPositioned)) {
        Column(Modifier.padding(16.dp)) {
            Text(stringResource(metricTitles.getValue(metricItem.type)), style = MaterialTheme.typography.h5)
            Text(metricItem.text, style = MaterialTheme.typography.h3)
            val progress = metricItem.progress
            // The bar needs both the flag and a non-null progress. On the dashboard, only Steps
            // carries a progress share.
            if (showProgress && progress != null) LinearProgressIndicator(progress, Modifier.fillMaxWidth().padding(top = 8.dp))
        }
    }
}

/** Today's steps against the steps goal, with last night's sleep (hours) and today's calories; the goals keep none for those. */
@Composable
fun DailyGoalsCard(
    stepsEntry: () -> BarEntry,
    sleepEntry: () -> BarEntry,
    caloriesEntry: () -> BarEntry,
    goals: HealthGoals,
    chartTheme: ChartTheme,
    onClick: () -> Unit,
) {
    // The highlight colour is converted once per composition and used for every value text.
    val highlight = Color(chartTheme.colors.highlight.argb)
    Card(cardModifier.clickable(onClick = onClick)) {
        Column(Modifier.padding(16.dp)) {
            Text(stringResource(R.string.daily_goals), style = MaterialTheme.typography.h5)
            // The values are read by calling the entry lambdas. For example, 6000 steps against a
            // goal of 10000 shows "6000 / 10000", and 6 sleep hours shows "6 h".
            listOf(
                R.string.steps_title to "${stepsEntry().value} / ${goals.steps}",
                R.string.sleep to "${sleepEntry().value} h",
                R.string.workout_calories to "${caloriesEntry().value} ${stringResource(R.string.metric_detail_calories_cal)}",
            ).forEach { (title, value) ->
                Row(Modifier.padding(top = 8.dp)) {
                    Text(stringResource(title), Modifier.weight(1f))
                    Text(value, color = highlight)
                }
                // Only the steps row gets the goal bar, which is drawn from the same steps lambda
                // against goals.steps.
                if (title == R.string.steps_title) {
                    HorizontalGoalChart(stepsEntry, goals.steps, false, BarChartSize.Small, Modifier.padding(top = 4.dp).height(6.dp).fillMaxWidth(), type = BarColorType.WALK)
                }
            }
        }
    }
}

/** The last workout: when it started and its figures; one with a GPS track is marked by a dot. */
@Composable
private fun SessionCard(session: SessionListItem, gpsDotColor: Color, onClick: () -> Unit) {
    Card(cardModifier.clickable(onClick = onClick)) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.last_workout), Modifier.weight(1f), style = MaterialTheme.typography.h5)
                // The GPS dot appears only when the session has route points.
                if (session.route.isNotEmpty()) Box(Modifier.size(8.dp).background(gpsDotColor, CircleShape))
            }
            // The start timestamp is read as epoch milliseconds and formatted as a medium date
            // with a short time in the device's default locale.
            Text(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(session.timestamp)))
            // Each row pairs the string resource that names a figure with the ready-formatted
            // value from metricItems.
            metricItems(session).forEach {
                Row(Modifier.padding(top = 4.dp)) {
                    Text(stringResource(it.description), Modifier.weight(1f))
                    Text(it.value)
                }
            }
        }
    }
}
