/*
 * Hides one stored callback behind a no-argument invoke that runs either the debug action click or
 * the location permission action.
 */
package com.ixlanor.secondo.screens.debugsettings

import com.ixlanor.secondo.screens.onboarding.permissions.onLocationPermissionAction

class DebugSettingsLocationActionLambda(function: Function<*>, variant: Int) : Function0<Any?> {
    val variant: Int = variant
    val function: Function<*> = function

    // The variant selects which of the two merged lambda bodies runs.
    override fun invoke(): Any? {
        return when (this.variant) {
            // Variant 0 needs a Function1 and any other variant a Function0; a mismatched function
            // makes the cast throw ClassCastException.
            0 -> onDebugActionClick(this.function as Function1<*, *>)
            else -> onLocationPermissionAction(this.function as Function0<*>)
        }
    }
}
