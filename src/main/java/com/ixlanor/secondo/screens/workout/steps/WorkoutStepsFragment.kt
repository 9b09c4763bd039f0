package com.ixlanor.secondo.screens.workout.steps

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.watch.HealthGoalsViewModel
import com.ixlanor.watch.workout.StepsViewModel

class WorkoutStepsFragment : ComposeFragment(), Dismissible {

    @Composable
    override fun ComposeContent() {
        // Remembered so one view model survives recomposition instead of being rebuilt each time.
        val stepsViewModel = remember { StepsViewModel(ProviderFactory.watch.fitness()) }
        // Until the first emission, the screen receives null lists and a total of 0.
        val stepsList by stepsViewModel.observeStepsToday().collectAsStateWithLifecycle(initialValue = null)
        val weekStepsData by stepsViewModel.observeStepsLastWeek().collectAsStateWithLifecycle(initialValue = null)
        // Goals are read once and not observed, so a goal changed while this screen is composed
        // shows only after the screen is re-entered.
        val goal: Int = remember { HealthGoalsViewModel(ProviderFactory.watch.fitness()).getGoals().steps }
        val stepsTotal by stepsViewModel.observeStepsTodaySummary().collectAsStateWithLifecycle(initialValue = 0)
        val isTrend by WhatsNewBadgeProvider.showTrendFlow.collectAsStateWithLifecycle(initialValue = false)

        val chartTheme = remember { chartViewTheme }

        StepsScreen(
            stepsList = stepsList,
            stepsFromLastWeekList = weekStepsData,
            totalStepsText = "$stepsTotal",
            goalText = "$goal",
            themeConfiguration = chartTheme,
            onBackClick = remember(this) { { mainController.goBack() } },
            onHistoryClick = remember(this) { { mainController.gotoNextFragment(WorkoutStepsHistoryFragment.newInstance()) } },
            accentColor = LocalAppColorHighlight.current,
            showTrend = isTrend,
        )
    }

    override val name: String = "WorkoutStepsFragment"

    /**
     * The listener is told only once the exit animation has ended.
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
