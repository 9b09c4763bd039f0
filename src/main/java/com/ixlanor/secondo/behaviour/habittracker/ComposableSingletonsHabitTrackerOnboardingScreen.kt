/*
 * Holds composable lambdas as object-level values, so each one is created once and the same
 * instance is reused wherever it is referenced. Two of them draw a black caps OK label for a row
 * slot. The other three draw the onboarding, goal picker and reset picker screens with fixed
 * inputs and no-op callbacks, so those screens can render without any real state.
 */
package com.ixlanor.secondo.behaviour.habittracker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ixlanor.commonui.CapsText
import com.ixlanor.secondo.R

internal object ComposableSingletonsHabitTrackerOnboardingScreen {

    val lambda_1: @Composable RowScope.() -> Unit = {
        CapsText(stringResource(R.string.general_ok), color = Color.Black)
    }

    val lambda_2: @Composable RowScope.() -> Unit = {
        CapsText(stringResource(R.string.general_ok), color = Color.Black)
    }

    /**
     * The sheet starts hidden, and remember keeps each no-op callback as the same instance across
     * recompositions.
     */
    val lambda_3: @Composable () -> Unit = {
        val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
        val onGoalClick = remember { {} }
        val onResetClick = remember { {} }
        val onNextClick = remember { {} }
        HabitTrackerOnboardingScreen(sheetState, 1, 0, onGoalClick, onResetClick, onNextClick)
    }

    val lambda_4: @Composable () -> Unit = {
        val onGoalChange = remember<(Int) -> Unit> { {} }
        GoalPickerScreen(goal = 1, onSuccess = onGoalChange)
    }

    val lambda_5: @Composable () -> Unit = {
        val onResetTimeChange = remember<(Int) -> Unit> { {} }
        ResetPickerScreen(intervalIndex = 0, onSuccess = onResetTimeChange)
    }
}
