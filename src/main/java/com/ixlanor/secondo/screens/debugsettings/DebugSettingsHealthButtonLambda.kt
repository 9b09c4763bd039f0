package com.ixlanor.secondo.screens.debugsettings

import com.ixlanor.secondo.screens.workout.dashboard.onHealthDashboardButtonClick

/**
 * No cast is needed because function is a Function1; variant 0 goes to the debug row, anything
 * else to the dashboard button.
 */
class DebugSettingsHealthButtonLambda(function: Function1<*, *>, variant: Int) : Function0<Any?> {
    val variant: Int = variant
    val function: Function1<*, *> = function

    // The variant selects which of the two merged lambda bodies runs.
    override fun invoke(): Any? {
        return when (this.variant) {
            0 -> onDebugRowClick(this.function)
            else -> onHealthDashboardButtonClick(this.function)
        }
    }
}
