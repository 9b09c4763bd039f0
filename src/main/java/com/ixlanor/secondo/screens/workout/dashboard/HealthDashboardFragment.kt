/*
 * Builds the health dashboard's state inside Compose and hands it to HealthDashboardScreen. One
 * fitness provider feeds several view models, whose flows are collected as lifecycle-aware state
 * that holds a placeholder until their first value. The goals and the stored session records are
 * read once per composition. The four metric items are assembled from those values. A remembered
 * map of card bounds travels in HealthOnboardingUIState, so a tapped card's detail page receives
 * the bounds of the card it was opened from.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import android.graphics.Rect
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.settings.health.HealthSettings
import com.ixlanor.secondo.screens.workout.calories.WorkoutCaloriesDetailFragment
import com.ixlanor.secondo.screens.workout.dailygoal.WorkoutDailyGoalHistoryFragment
import com.ixlanor.secondo.screens.workout.detail.WorkoutDetailsFragment
import com.ixlanor.secondo.screens.workout.heartrate.WorkoutHeartRateDetailFragment
import com.ixlanor.secondo.screens.workout.sleep.WorkoutSleepDetailFragment
import com.ixlanor.secondo.screens.workout.steps.WorkoutStepsFragment
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.watch.HealthGoalsViewModel
import com.ixlanor.watch.fitness.SessionEvent
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.workout.CaloriesViewModel
import com.ixlanor.watch.workout.HealthDashboardItem
import com.ixlanor.watch.workout.HealthOnboardingState
import com.ixlanor.watch.workout.HeartRateViewModel
import com.ixlanor.watch.workout.MetricListItem
import com.ixlanor.watch.workout.SessionListItem
import com.ixlanor.watch.workout.SleepViewModel
import com.ixlanor.watch.workout.StepsViewModel
import kotlinx.datetime.Instant

/** The health dashboard: today's figures from the stored fitness data; each card opens its page. */
class HealthDashboardFragment : ComposeFragment() {
    override val name = "HealthDashboardFragment"

    @Composable
    override fun ComposeContent() {
        // Each remember keeps its object while the content stays in composition, so the provider,
        // view models and flows are not rebuilt on every recomposition.
        val fitness = remember { ProviderFactory.watch.fitness() }
        // Steps show 0 until the flow's first value, while heart rate and sleep start as null and
        // show the not-available text meanwhile.
        val steps by remember { StepsViewModel(fitness).observeStepsTodaySummary() }.collectAsStateWithLifecycle(initialValue = 0)
        // One view model serves both heart-rate flows: today's summary feeds the card text, and
        // the live reading may replace that text on the screen.
        val heartRateViewModel = remember { HeartRateViewModel(fitness) }
        val heartRate by remember { heartRateViewModel.observeTodayHeartRateData() }.collectAsStateWithLifecycle(initialValue = null)
        val liveHeartRate by remember { heartRateViewModel.observeLiveHeartRateData() }.collectAsStateWithLifecycle(initialValue = null)
        val sleep by remember { SleepViewModel(fitness).observeLastNightSleepData() }.collectAsStateWithLifecycle(initialValue = null)
        val calories by remember { CaloriesViewModel(fitness).observeCaloriesTodaySummary() }.collectAsStateWithLifecycle(initialValue = 0)
        // The goals are read once as a value and not observed, so a goal changed elsewhere shows
        // only when the content is composed anew.
        val goals = remember { HealthGoalsViewModel(fitness).getGoals() }
        // The workouts are read once: the last one whose end is stored is shown.
        val records = remember { fitness.db.getSessions(0, Long.MAX_VALUE).executeAsList() }
        // Takes the last Stop record, finds the Start record with the same session id, and loads
        // the detailed session keyed by that start's timestamp. If any step finds nothing, the
        // result is null and the screen leaves out the workout card.
        val session = remember {
            val stop = records.lastOrNull { it.event == SessionEvent.Stop }
            records.firstOrNull { it.sessionId == stop?.sessionId && it.event == SessionEvent.Start }
                ?.let { fitness.getSessionsDetailed(it.timestamp) }
                ?.let { SessionListItem.fromSession(it, fitness.profile.getMeasurement()) }
        }
        val none = getAppString(Key.not_available)
        // Sums every value of every sleep entry in minutes. For example, entries [120, 90] and
        // [200] give 410 minutes, which the Sleep item turns into 410 / 60 = 6 whole hours.
        val sleepMinutes = sleep?.data?.sumOf { it.values.sum() } ?: 0
        // Only Steps is given a progress share: steps over the steps goal, e.g. 6000 / 10000 =
        // 0.6. Heart rate's value is its average parsed as an integer, or 0 when that is absent or
        // not numeric. Its text falls back to the not-available string when there is no data or
        // the data is empty. Sleep's text does the same when totalSleep is empty.
        val metrics = listOf(
            MetricListItem(HealthDashboardItem.Steps, steps, "$steps", steps.toFloat() / goals.steps),
            MetricListItem(
                HealthDashboardItem.HeartRate,
                heartRate?.averageValue?.toIntOrNull() ?: 0,
                heartRate?.takeIf { !it.isEmpty }?.let { "${it.averageValue} ${getString(R.string.units_heartrate_bpm)}" } ?: none,
            ),
            MetricListItem(HealthDashboardItem.Sleep, sleepMinutes / 60, sleep?.totalSleep?.ifEmpty { null } ?: none),
            MetricListItem(HealthDashboardItem.Calories, calories, "$calories ${getString(R.string.metric_detail_calories_cal)}"),
        )
        // The cards' bounds outlive a recomposition, which makes the state anew.
        val bounds = remember { mutableMapOf<HealthDashboardItem, Rect>() }
        // The session count handed to the onboarding state is the number of Stop records among all
        // the stored ones.
        val uiState = HealthOnboardingUIState(rememberScrollState(), records.count { it.event == SessionEvent.Stop }, session, metrics, bounds)
        HealthDashboardScreen(
            goals = goals,
            session = session,
            metrics = metrics,
            uiState = uiState,
            onboardingState = HealthOnboardingState.Inactive,
            heartRateMetric = liveHeartRate,
            chartTheme = chartViewTheme,
            gpsDotColor = MaterialTheme.colors.secondaryVariant,
            onClick = { item ->
                val page = when (item) {
                    // Every HealthDashboardItem has a branch here. Only metric cards record their
                    // bounds, so the Settings, DailyGoals and Session pages receive null
                    // cardBounds.
                    HealthDashboardItem.Settings -> HealthSettings()
                    HealthDashboardItem.DailyGoals -> WorkoutDailyGoalHistoryFragment()
                    // session is non-null here because the workout card, the only source of this
                    // item, is drawn only when a session exists. The details page is keyed by the
                    // workout's start time.
                    HealthDashboardItem.Session -> WorkoutDetailsFragment.newInstance(Instant.fromEpochMilliseconds(session!!.timestamp))
                    HealthDashboardItem.Steps -> WorkoutStepsFragment.newInstance()
                    HealthDashboardItem.HeartRate -> WorkoutHeartRateDetailFragment.newInstance()
                    HealthDashboardItem.Sleep -> WorkoutSleepDetailFragment.newInstance()
                    HealthDashboardItem.Calories -> WorkoutCaloriesDetailFragment.newInstance()
                }
                mainController.gotoNextFragment(page.apply { cardBounds = uiState.cardBounds[item] })
            },
            // The onboarding, which picks out a card, has no steps in the tree.
            isMetricSelected = { false },
        )
    }

    companion object {
        fun newInstance() = HealthDashboardFragment()
    }
}
