/*
 * Holds a composable slot, run in a ColumnScope, that shows the general "about" heading and then
 * the steps explanation text, both read from string resources.
 */
package com.ixlanor.secondo.screens.workout.steps

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.workout.components.AboutDescription
import com.ixlanor.secondo.screens.workout.components.AboutTitle

val workoutStepsAboutLambda: @Composable (ColumnScope.() -> Unit) = {
    AboutTitle(stringResource(R.string.general_about))
    AboutDescription(stringResource(R.string.health_detail_steps_about_text))
}
