/*
 * Preview composable that labels and renders the step activity screen for one theme provider. A
 * top-aligned column puts a text with the provider's class name above a StepActivityScreen that
 * gets default StepProgress and GoogleFitUiState objects plus the shared previewChartUiState.
 */
package com.ixlanor.secondo.screens.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.provider.googlefit.GoogleFitUiState

@Composable
internal fun PreviewStepActivityScreenContent(provider: ComposeThemeProvider) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A class without a simple name gets an empty label.
        Text(
            text = provider::class.simpleName ?: "",
            color = MaterialTheme.colors.onBackground,
        )
        // requestData returns the constant 1000, and every other callback does nothing.
        StepActivityScreen(
            progress = StepProgress(),
            state = previewChartUiState,
            googleFitUiState = GoogleFitUiState(),
            useSurfaceColor = false,
            requestData = { 1000 },
            onSetGoal = {},
            onSelectTimePeriodTab = {},
            onActivityFragmentAction = {},
            onGoogleFitClick = {},
            onBackClick = {},
        )
    }
}
