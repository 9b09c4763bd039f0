/*
 * Stacks the tutorial's PageButtons and two DotsIndicator rows in a padded top-start Column, so
 * the indicator at index 0 and index 1 can be compared.
 */
package com.ixlanor.secondo.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PreviewDotsIndicatorContent(tutorial: OnboardingDisplayWatchTutorial) {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The state is fixed at Prime, and the empty callback makes the last-screen next click a
        // no-op.
        tutorial.PageButtons(OnboardingDisplayWatchTutorial.State.Prime, onLastTutorialScreenNextClick = {})
        tutorial.DotsIndicator(currentShownDialIndex = 0)
        Spacer(Modifier.size(8.dp))
        // The 8 dp Spacer above keeps this index-1 row visually apart from the index-0 row.
        tutorial.DotsIndicator(currentShownDialIndex = 1)
    }
}
