/*
 * Holds an untyped target and, on invoke, passes it to the debug option handler or to the
 * notification permission action of a SystemNotificationPermissionFragment.
 */
package com.ixlanor.secondo.screens.debugsettings

import com.ixlanor.secondo.screens.onboarding.permissions.SystemNotificationPermissionFragment

class DebugSettingsNotificationActionLambda(variant: Int, target: Any?) : Function0<Any?> {
    val variant: Int = variant
    val target: Any? = target

    // The variant selects which of the two merged lambda bodies runs.
    override fun invoke(): Any? {
        return when (this.variant) {
            // For variant 0 the target must be a Function1, otherwise a
            // SystemNotificationPermissionFragment; a wrong type or null makes the cast throw.
            0 -> onDebugOptionClick(this.target as Function1<*, *>)
            else -> SystemNotificationPermissionFragment.onNotificationPermissionAction(this.target as SystemNotificationPermissionFragment)
        }
    }
}
