/*
 * Zero-argument callback that passes its stored state and function to dailyGoalHistoryLambda6 and
 * returns whatever that call returns.
 */
package com.ixlanor.secondo.screens.workout.dailygoal

import androidx.compose.runtime.MutableState

private class WorkoutDailyGoalHistoryLambda6(
    private val function: () -> Any?,
    private val state: MutableState<*>,
) : () -> Any? {
    override fun invoke(): Any? {
        val function = function
        return dailyGoalHistoryLambda6(state, function)
    }
}
