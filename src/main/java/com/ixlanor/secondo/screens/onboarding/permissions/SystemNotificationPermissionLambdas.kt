/*
 * Holds one composable lambda rendering SystemNotificationPermissionContent with two do-nothing
 * callbacks and no permission state.
 */
package com.ixlanor.secondo.screens.onboarding.permissions

import androidx.compose.runtime.Composable

object `ComposableSingletons$SystemNotificationPermissionFragmentKt` {
    internal val lambda_1: @Composable () -> Unit = {
        SystemNotificationPermissionContent({}, {})
    }
}
