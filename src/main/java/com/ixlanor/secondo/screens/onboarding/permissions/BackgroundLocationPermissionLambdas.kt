/*
 * Holds one stored composable lambda that renders BackgroundLocationPermissionContent with three
 * empty callbacks and the Idle permission state.
 */
package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable
import com.ixlanor.secondo.screens.onboarding.PermissionState

object `ComposableSingletons$BackgroundLocationPermissionFragmentKt` {
    internal val lambda_1: @Composable () -> Unit = {
        BackgroundLocationPermissionContent({}, {}, {}, PermissionState.Idle)
    }
}
