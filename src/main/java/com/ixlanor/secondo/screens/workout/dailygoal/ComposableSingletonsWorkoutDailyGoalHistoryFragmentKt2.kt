/*
 * Supplies two reusable composables: grid item content that draws nothing, and
 * DailyGoalHistoryScreen shown with an empty item list and a HistoryState set to the year period.
 * Each screen callback is a no-op, so back, period changes and info presses have no effect.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ixlanor.watch.AndroidDateFormatter
import com.ixlanor.watch.workout.HistoryPeriodTab
import com.ixlanor.watch.workout.HistoryState

import java.util.Locale

/**
 * HistoryState is built inside the lambda, so each recomposition creates a new one, while the
 * remembered callbacks stay the same instances.
 */
@Suppress("ktlint")
object `ComposableSingletons$WorkoutDailyGoalHistoryFragmentKt` {
    // Empty grid item content.
    internal val lambda_1: @Composable LazyGridItemScope.(Int) -> Unit = {}

    // Daily goal history screen with no items and a yearly period.
    internal val lambda_2: @Composable () -> Unit = {
        val historyState = HistoryState(
            period = HistoryPeriodTab.Year,
            dateFormatter = AndroidDateFormatter("EEEE", Locale.ENGLISH),
        )
        DailyGoalHistoryScreen(
            items = emptyList(),
            state = historyState,
            onBack = remember { {} },
            onPeriodChanged = remember { {} },
            onGraphInfoPressed = remember { {} },
            onInfoItemPressed = remember { {} }
        )
    }
}
