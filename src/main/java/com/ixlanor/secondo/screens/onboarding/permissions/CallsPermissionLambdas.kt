/*
 * Holds one composable lambda that renders CallsPermissionContent with two do-nothing callbacks
 * and the Idle permission state.
 */
package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable
import com.ixlanor.secondo.screens.onboarding.PermissionState

object `ComposableSingletons$CallsPermissionFragmentKt` {
    internal val lambda_1: @Composable () -> Unit = {
        CallsPermissionContent({}, {}, PermissionState.Idle)
    }
}
