/*
 * Pairs a daily goal progress item with a screen offset and an integer size for the selection.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

import com.ixlanor.watch.workout.DailyGoalsProgressItem

data class SelectedItemState(
    val data: DailyGoalsProgressItem,
    val position: Offset,
    val size: IntSize
)
