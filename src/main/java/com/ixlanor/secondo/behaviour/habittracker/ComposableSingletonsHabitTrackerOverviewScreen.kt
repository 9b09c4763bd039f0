/*
 * Holds two composable lambdas as object-level values: a caps reset label for a row slot, and the
 * overview container drawn with fixed sample text and progress.
 */
package com.ixlanor.secondo.behaviour.habittracker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R

internal object ComposableSingletonsHabitTrackerOverviewScreen {

    val lambda_1: @Composable RowScope.() -> Unit = {
        CapsText(stringResource(R.string.behaviour_habit_tracker_overview_reset))
    }

    /**
     * The sample values show progress 1 of a goal of 3. The four remembered empty callbacks keep
     * the same instances across recompositions, so taps do nothing.
     */
    val lambda_2: @Composable () -> Unit = {
        val onResetClick = remember { {} }
        val onTrashClick = remember { {} }
        val onEditHabitClick = remember { {} }
        val onMoreOptionsClick = remember { {} }

        HabitTrackerOverviewContainer(
            name = "Drink Water",
            currentProgress = 1,
            goalValue = 3,
            resetTimeType = "Daily Goal",
            onResetClick = onResetClick,
            onTrashClick = onTrashClick,
            onEditHabitClick = onEditHabitClick,
            onMoreOptionsClick = onMoreOptionsClick,
        )
    }
}
