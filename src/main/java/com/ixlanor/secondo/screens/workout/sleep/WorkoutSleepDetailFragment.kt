package com.ixlanor.secondo.screens.workout.sleep

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.watch.workout.SleepViewModel

class WorkoutSleepDetailFragment : ComposeFragment(), Dismissible {

    override val name = "WorkoutSleepDetailFragment"

    @Composable
    override fun ComposeContent() {
        // remember keeps one SleepViewModel across recompositions, so its flows are not rebuilt
        // and resubscribed on every redraw.
        val viewModel = remember { SleepViewModel(ProviderFactory.getWatch().fitness()) }
        // Both sleep values are null until their flows first emit, and collection pauses while the
        // lifecycle is below STARTED.
        val lastNightSleep by viewModel.observeLastNightSleepData().collectAsStateWithLifecycle(initialValue = null)
        val weekSleep by viewModel.observeLastWeekSleepData().collectAsStateWithLifecycle(initialValue = null)
        // Bedtime is read once per composition entry and is not observed, so later profile changes
        // are not shown.
        val bedtime = remember { ProviderFactory.getWatch().fitness().profile.getBedtime() }

        LaunchedEffect(Unit) {}

        SleepScreen(
            lastNightSleep,
            weekSleep,
            bedtime,
            remember { chartViewTheme },
            remember(this) { { mainController.goBack() } },
            remember(this) { { mainController.gotoNextFragment(WorkoutSleepHistoryFragment.newInstance()) } },
        )
    }

    companion object {
        fun newInstance(): WorkoutSleepDetailFragment {
            return WorkoutSleepDetailFragment()
        }
    }

    override fun dismiss(listener: OnDismissedListener) {
        // The listener is notified only after the exit animation finishes.
        exitCardRevealAnim(binding.root, binding.fadeOverlay, cardBounds) {
            listener.onDismissed()
        }
    }
}
