package com.ixlanor.secondo.screens.debugsettings

import com.ixlanor.secondo.screens.workout.dashboard.onHealthDashboardAction

/**
 * Variant 0 needs a Function1 and any other variant a Function0; a mismatch fails only when
 * invoked.
 */
class DebugSettingsHealthActionLambda(function: Function<*>, variant: Int) : Function0<Any?> {
    val variant: Int = variant
    val function: Function<*> = function

    // The variant selects which of the two merged lambda bodies runs.
    override fun invoke(): Any? {
        return when (this.variant) {
            0 -> onDebugItemClick(this.function as Function1<*, *>)
            else -> onHealthDashboardAction(this.function as Function0<*>)
        }
    }
}
