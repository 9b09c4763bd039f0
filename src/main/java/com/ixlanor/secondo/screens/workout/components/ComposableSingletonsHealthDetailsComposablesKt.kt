/*
 * Holds one shared, stateless composable for a BoxScope slot; invoking it emits nothing into the
 * box.
 */
package com.ixlanor.secondo.screens.workout.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Suppress("ktlint")
object `ComposableSingletons$HealthDetailsComposablesKt` {
    // Empty box content.
    internal val lambda_1: @Composable BoxScope.() -> Unit = {}
}
