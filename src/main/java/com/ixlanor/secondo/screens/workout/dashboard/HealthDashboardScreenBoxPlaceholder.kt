/*
 * Box-scoped content slot whose empty lambda draws nothing at all.
 */
package com.ixlanor.secondo.screens.workout.dashboard

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val healthDashboardScreenBoxPlaceholder: @Composable BoxScope.() -> Unit = { }
