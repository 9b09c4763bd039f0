/*
 * Keeps one stored composable lambda that renders the help dialog content, so every access reuses
 * the same instance.
 */
package com.ixlanor.secondo.screens.workout.heartrate

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$HelpPagesBottomDialogKt` {
   internal val lambda_1: @Composable () -> Unit = { HelpPagesBottomDialogContentLambda() }
}
