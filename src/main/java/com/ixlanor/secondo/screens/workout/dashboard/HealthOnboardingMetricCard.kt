/*
 * Renders one metric list item as a full-width MetricCard with progress hidden.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ixlanor.watch.workout.MetricListItem

/**
 * Items of any type are accepted, and the positioning callback does nothing.
 */
internal val healthOnboardingMetricCard: @Composable (MetricListItem<*>) -> Unit = { item ->
    MetricCard(modifier = Modifier.fillMaxWidth(), metricItem = item, showProgress = false, onPositioned = {})
}
