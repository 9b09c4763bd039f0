package com.ixlanor.secondo.screens.workout.heartrate

import android.icu.text.RelativeDateTimeFormatter
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.HelpOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString
import com.ixlanor.watch.workout.HeartRateViewModel
import com.ixlanor.watch.workout.HeartrateMetricItem
import kotlinx.datetime.Clock
import kotlin.time.DurationUnit

class WorkoutHeartRateDetailFragment : ComposeFragment(), Dismissible {

    companion object {
        fun newInstance() = WorkoutHeartRateDetailFragment()
    }

    override val name = "WorkoutHeartRateDetailFragment"

    /**
     * Starts from "not available", no live flag and the current-reading title. Each conditional
     * result that is present overrides part of that, and a null item keeps the defaults.
     */
    private fun formatLiveHeartRateText(item: HeartrateMetricItem?): LiveHeartRateState {
        val now = Clock.System.now()
        var showLive = false
        var liveHeartRate: String? = getAppString(Key.not_available)
        var titleText: String? = getString(R.string.health_detail_heart_rate_current_title)

        // The value is shown and flagged live only when the item yields a value for this moment.
        item?.conditionalHeartrateValue(now)?.let {
            liveHeartRate = it.heartrate.toString()
            titleText = getString(R.string.health_detail_heart_rate_current_title)
            showLive = true
        }

        item?.conditionalTimestamp(now)?.let {
            val diff = now - it
            // Runs after the live-value step, so when a timestamp is present the relative text
            // replaces the current-reading title. Minutes are truncated, so a reading 150 seconds
            // old gives 2, shown as "2 minutes ago".
            titleText = RelativeDateTimeFormatter.getInstance().format(
                diff.toLong(DurationUnit.MINUTES).toDouble(),
                RelativeDateTimeFormatter.Direction.LAST,
                RelativeDateTimeFormatter.RelativeUnit.MINUTES,
            )
        }

        return LiveHeartRateState(liveHeartRate, titleText, showLive)
    }

    @Composable
    override fun ComposeContent() {
        // Remembered so recomposition neither builds a new view model nor restarts the flows
        // collected below.
        val viewModel = remember { HeartRateViewModel(ProviderFactory.getWatch().fitness()) }
        val todayDataFlow = remember { viewModel.observeTodayHeartRateData() }
        // Today's data starts from an empty summary, while the other sources stay null until their
        // first emission.
        val todayDataState by todayDataFlow.collectAsStateWithLifecycle(initialValue = emptyHeartRateSummary)
        val lastWeekDataFlow = remember { viewModel.observeLastWeekHeartRateData() }
        val lastWeekDataState by lastWeekDataFlow.collectAsStateWithLifecycle(initialValue = null)
        val lastMonthRestingFlow = remember { viewModel.observeLastMonthRestingHeartRateData() }
        val lastMonthRestingState by lastMonthRestingFlow.collectAsStateWithLifecycle(initialValue = null)
        val liveDataFlow = remember { viewModel.observeLiveHeartRateData() }
        val liveDataState by liveDataFlow.collectAsStateWithLifecycle(initialValue = null)

        // Holds empty values with live off until the first effect run fills it in.
        var liveHeartRateState by remember { mutableStateOf(LiveHeartRateState(null, null, false)) }

        // Keyed on the live item, so "now" is sampled only when a new item arrives. The relative
        // title does not advance between emissions.
        LaunchedEffect(liveDataState) {
            val (liveHeartRate, titleText, showLive) = formatLiveHeartRateText(liveDataState)
            liveHeartRateState = liveHeartRateState.copy(liveHeartRate, titleText, showLive)
        }

        val todayData = todayDataState
        val lastWeekData = lastWeekDataState
        val lastMonthRestingData = lastMonthRestingState

        val appColorHighlight = LocalAppColorHighlight.current.value
        HeartRateScreen(
            todayHeartRateSummary = todayData,
            lastWeekHeartRateData = lastWeekData,
            lastMonthRestingHeartRate = lastMonthRestingData,
            liveHeartRate = liveHeartRateState,
            appColorHighlight = appColorHighlight,
            actions = {
                IconButton(
                    onClick = {
                        showGraphInfoBottomDialog(this@WorkoutHeartRateDetailFragment)
                    },
                    content = {
                        Icon(
                            modifier = Modifier.padding(end = 8.dp),
                            imageVector = Icons.Rounded.HelpOutline,
                            contentDescription = null,
                        )
                    },
                )
            },
            onHeartRateClick = {
                mainController.gotoNextFragment(WorkoutHeartRateHistoryFragment.newInstance())
            },
            onRestingHeartRateClick = {
                mainController.gotoNextFragment(WorkoutHeartRateHistoryFragment.newInstance(true))
            },
            onBackClick = {
                mainController.goBack()
            },
            chartTheme = remember { chartViewTheme },
        )
    }

    override fun dismiss(listener: OnDismissedListener) {
        // The listener is told only through the animation's callback, not directly.
        exitCardRevealAnim(binding.root, binding.fadeOverlay, cardBounds) { listener.onDismissed() }
    }
}
