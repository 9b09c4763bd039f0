package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

import com.ixlanor.watch.workout.HealthOnboardingState

// Preview

internal val healthDashboardScreenPreview: @Composable () -> Unit = {
    HealthDashboardScreen(
        goals = HealthDashboardPreviewData.goalData,
        session = HealthDashboardPreviewData.session,
        metrics = HealthDashboardPreviewData.metrics,
        uiState = HealthOnboardingUIState(
            scrollState = rememberScrollState(0),
            sessionCount = 100,
            session = HealthDashboardPreviewData.session,
            metrics = HealthDashboardPreviewData.metrics,
        ),
        onboardingState = HealthOnboardingState.Inactive,
        heartRateMetric = null,
        chartTheme = HealthDashboardPreviewData.chartTheme,
        gpsDotColor = MaterialTheme.colors.secondaryVariant,
        onClick = {},
        isMetricSelected = { false },
    )
}
