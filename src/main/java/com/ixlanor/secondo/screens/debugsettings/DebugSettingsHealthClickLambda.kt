package com.ixlanor.secondo.screens.debugsettings

import com.ixlanor.secondo.screens.workout.dashboard.onHealthDashboardClick

/**
 * function is already typed as a Function1, so neither branch casts; any non-zero variant goes to
 * the dashboard handler.
 */
class DebugSettingsHealthClickLambda(function: Function1<*, *>, variant: Int) : Function0<Any?> {
    val variant: Int = variant
    val function: Function1<*, *> = function

    // The variant selects which of the two merged lambda bodies runs.
    override fun invoke(): Any? {
        return when (this.variant) {
            0 -> onDebugButtonClick(this.function)
            else -> onHealthDashboardClick(this.function)
        }
    }
}
