/*
 * Shows the tutorial's Buttons in an 8 dp padded Column aligned top-start, with the state fixed at
 * Prime.
 */
package com.ixlanor.secondo.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun PreviewButtonsContent(tutorial: OnboardingDisplayWatchTutorial) {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The empty onClick lambda makes presses do nothing, so this content never moves the
        // tutorial forward.
        tutorial.Buttons(state = OnboardingDisplayWatchTutorial.State.Prime, onClick = {})
    }
}
