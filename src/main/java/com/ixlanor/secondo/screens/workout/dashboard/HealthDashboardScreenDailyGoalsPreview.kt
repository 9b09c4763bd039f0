package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.runtime.Composable

import com.ixlanor.watch.fitness.HealthGoals
import com.ixlanor.watch.graphs.BarEntry

// Preview
internal val healthDashboardScreenDailyGoalsPreview: @Composable () -> Unit = {
    DailyGoalsCard(
        stepsEntry = { BarEntry(1000) },
        sleepEntry = { BarEntry(8) },
        caloriesEntry = { BarEntry(120) },
        goals = HealthGoals.default(),
        chartTheme = HealthDashboardPreviewData.chartTheme,
        onClick = {},
    )
}
