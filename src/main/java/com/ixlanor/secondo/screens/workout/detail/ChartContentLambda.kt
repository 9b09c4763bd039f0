/*
 * Holds every argument WorkoutDetailsContent needs except the Composer and its int. This lets the
 * call be stored and run later as a plain two-argument function. invoke casts the two runtime
 * arguments and passes them after the captured values, in the order WorkoutDetailsContent takes
 * them.
 */
package com.ixlanor.secondo.screens.workout.detail

import androidx.compose.runtime.Composer
import com.ixlanor.watch.theme.ChartTheme

private class ChartContentLambda(
    private val state: WorkoutDetailsViewModel.UIState,
    private val flag1: Boolean,
    private val flag2: Boolean,
    private val flag3: Boolean,
    private val flag4: Boolean,
    private val theme: ChartTheme,
    private val color: Long,
    private val onAction1: () -> Any?,
    private val onAction2: () -> Any?,
    private val onAction3: () -> Any?,
    private val onAction4: () -> Any?,
    private val onSelect: (Any?) -> Any?,
    private val onAction5: () -> Any?,
    private val onAction6: () -> Any?,
    private val content: (Any?, Any?) -> Any?,
    private val changed: Int,
    private val changedAux: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Callers must pass the Composer first and an Int second. Any other type makes these casts
        // throw ClassCastException.
        val composer = p1 as Composer
        val intValue = p2 as Int

        return WorkoutDetailsContent(
            state,
            flag1,
            flag2,
            flag3,
            flag4,
            theme,
            color,
            onAction1,
            onAction2,
            onAction3,
            onAction4,
            onSelect,
            onAction5,
            onAction6,
            content,
            changed,
            changedAux,
            composer,
            intValue
        )
    }
}
