/*
 * Renders the help dialog body: a full-width white box that holds DialogContent, which is fed the
 * hrGraphInfoModels list.
 */
package com.ixlanor.secondo.screens.workout.heartrate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

internal object HelpPagesBottomDialogContentLambda {
   @Composable
   operator fun invoke() {
      Box(modifier = Modifier.fillMaxWidth().background(Color.White, RectangleShape)) {
         // The empty lambda means anything DialogContent reports through this callback is ignored
         // here.
         DialogContent(hrGraphInfoModels, {})
      }
   }
}
