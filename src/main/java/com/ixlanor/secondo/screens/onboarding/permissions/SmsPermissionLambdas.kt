/*
 * Holds one composable lambda rendering SmsPermissionContent with two do-nothing callbacks and the
 * Idle permission state.
 */
package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable
import com.ixlanor.secondo.screens.onboarding.PermissionState

object `ComposableSingletons$SmsPermissionFragmentKt` {
    internal val lambda_1: @Composable () -> Unit = {
        SmsPermissionContent({}, {}, PermissionState.Idle)
    }
}
