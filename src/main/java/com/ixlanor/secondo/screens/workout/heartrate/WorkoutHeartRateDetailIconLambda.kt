/*
 * Draws the ic_faq drawable as an icon, passing an empty string as its content description.
 */
package com.ixlanor.secondo.screens.workout.heartrate

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.ixlanor.secondo.R

internal object WorkoutHeartRateDetailIconLambda {
   @Composable
   operator fun invoke() {
      Icon(painterResource(R.drawable.ic_faq), "")
   }
}
