/*
 * Stores the detail screen's icon and about-section lambdas as fields, so each is built once and
 * reused.
 */
package com.ixlanor.secondo.screens.workout.heartrate

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$WorkoutHeartRateDetailFragmentKt` {
   internal val lambda_1: @Composable () -> Unit = { WorkoutHeartRateDetailIconLambda() }
   /**
    * The receiver form lets a Column invoke it directly, forwarding its own scope.
    */
   internal val lambda_2: @Composable ColumnScope.() -> Unit = { WorkoutHeartRateDetailAboutLambda(this) }
}
