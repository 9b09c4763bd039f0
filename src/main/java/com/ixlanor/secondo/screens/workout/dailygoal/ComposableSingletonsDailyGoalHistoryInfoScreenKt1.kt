/*
 * Provides one reusable composable that renders HistoryInfoScreen for a fixed selected item, so
 * the screen can be shown without real history data. Its three bar entries take identical
 * arguments, goalReached is true, the goals are 3,000, 1,000 and 4,000, and the selection's
 * position and size are both zero.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.workout.DailyGoalsProgressItem

/**
 * The dismiss callback is wrapped in remember, so the same empty lambda instance is kept across
 * recompositions instead of a new one each time.
 */
@Suppress("ktlint")
object `ComposableSingletons$DailyGoalHistoryInfoScreenKt` {
    // History info screen with fixed sample data.
    internal val lambda_1: @Composable () -> Unit = {
        HistoryInfoScreen(
            state = SelectedItemState(
                data = DailyGoalsProgressItem(
                    timePeriod = TimePeriod.none(),
                    monthLetter = "",
                    stepBarEntry = BarEntry(100, "", 100, "", "", true),
                    workoutBarEntry = BarEntry(100, "", 100, "", "", true),
                    sleepBarEntry = BarEntry(100, "", 100, "", "", true),
                    stepGoal = 3_000,
                    workoutGoal = 1_000,
                    sleepGoal = 4_000,
                    goalReached = true
                ),
                position = Offset.Zero,
                size = IntSize.Zero
            ),
            onDismiss = remember { {} }
        )
    }
}
