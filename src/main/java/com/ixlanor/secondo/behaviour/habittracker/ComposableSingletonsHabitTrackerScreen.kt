/*
 * Holds one composable lambda that draws the habit tracker screen from a flow starting at 0 and a
 * no-op click handler.
 */
package com.ixlanor.secondo.behaviour.habittracker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.MutableStateFlow

internal object ComposableSingletonsHabitTrackerScreen {

    val lambda_1: @Composable () -> Unit = {
        val state = MutableStateFlow(0)
        val onClick = remember<(String) -> Unit> { {} }
        HabitTrackerScreen(state, onClick)
    }
}
