/*
 * Hosts the calories detail screen as a Compose fragment. It builds a CaloriesViewModel over the
 * watch fitness provider, collects today's values, last week's values and today's total as
 * lifecycle-aware state, and hands them with theme colors to CaloriesScreen.
 */
package com.ixlanor.secondo.screens.workout.calories

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.secondo.screens.details.Dismissible
import com.ixlanor.secondo.screens.details.OnDismissedListener
import com.ixlanor.secondo.utils.animations.exitCardRevealAnim
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.secondo.widget.compose.LocalAppColorHighlight
import com.ixlanor.watch.workout.CaloriesViewModel

class WorkoutCaloriesDetailFragment : ComposeFragment(), Dismissible {

    @Composable
    override fun ComposeContent() {
        // remember keeps a single view model across recompositions, so its flows are not recreated
        // on every redraw.
        val caloriesViewModel = remember { CaloriesViewModel(ProviderFactory.getWatch().fitness()) }

        val dailyValues by caloriesViewModel.observeCaloriesToday().collectAsStateWithLifecycle()
        val weeklyValues by caloriesViewModel.observeCaloriesLastWeek().collectAsStateWithLifecycle()
        // Passing 0 as the initial value shows a total of 0 until the summary flow first emits;
        // the two calls above take no initial value.
        val todaySummary by caloriesViewModel.observeCaloriesTodaySummary().collectAsStateWithLifecycle(0)

        val theme = remember { chartViewTheme }
        val colorHighlight = LocalAppColorHighlight.current

        CaloriesScreen(
            todayData = dailyValues,
            historyData = weeklyValues,
            caloriesBurnedToday = todaySummary.toString(),
            theme = theme,
            highlightColor = colorHighlight,
            // The calories' history screen is not in the tree (see the README).
            onFullHistoryClick = {},
            onBackClick = { mainController.goBack() }
        )
    }

    override fun dismiss(listener: OnDismissedListener) {
        // The listener runs only in the animation's completion callback, so the caller learns of
        // the dismissal after the exit animation ends.
        exitCardRevealAnim(binding.root, binding.fadeOverlay, cardBounds) { listener.onDismissed() }
    }

    override val name: String
        get() = "WorkoutCaloriesDetailFragment"

    companion object {
        fun newInstance(): WorkoutCaloriesDetailFragment {
            return WorkoutCaloriesDetailFragment()
        }
    }
}
