/*
 * Fills a caller's column with two titled text sections, the general about text and then the
 * resting heart rate text, separated by a fixed gap.
 */
package com.ixlanor.secondo.screens.workout.heartrate

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.workout.components.AboutDescription
import com.ixlanor.secondo.screens.workout.components.AboutTitle

internal object WorkoutHeartRateDetailAboutLambda {
   // Content of the heart rate detail screen's column
   @Composable
   operator fun invoke(scope: ColumnScope) {
      AboutTitle(stringResource(R.string.general_about))
      AboutDescription(stringResource(R.string.health_detail_heart_rate_about_text))
      // This 32 dp vertical gap splits the general section from the resting section, and the order
      // of calls sets their top-to-bottom order.
      Spacer(Modifier.height(32.dp))
      AboutTitle(stringResource(R.string.health_detail_heart_rate_resting_title))
      AboutDescription(stringResource(R.string.health_detail_heart_rate_resting_about_text))
   }
}
