/*
 * Holds one composable lambda that renders LocationPermissionContent with three do-nothing
 * callbacks and the Idle permission state.
 */
package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable
import com.ixlanor.secondo.screens.onboarding.PermissionState

object `ComposableSingletons$LocationPermissionFragmentKt` {
    internal val lambda_1: @Composable () -> Unit = {
        LocationPermissionContent({}, {}, {}, PermissionState.Idle)
    }
}
