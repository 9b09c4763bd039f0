/*
 * Renders the calories About block inside a column: a localized heading, then the localized
 * calories explanation, drawn through the shared workout About components.
 */
package com.ixlanor.secondo.screens.workout.calories

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.workout.components.AboutDescription
import com.ixlanor.secondo.screens.workout.components.AboutTitle

@Composable
fun ColumnScope.WorkoutCaloriesAboutSection() {
    AboutTitle(stringResource(R.string.general_about))
    AboutDescription(stringResource(R.string.health_detail_calories_about_text))
}
