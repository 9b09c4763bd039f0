package com.ixlanor.secondo.screens.debugsettings

import com.ixlanor.secondo.screens.workout.dashboard.onHealthDashboardItemClick

/**
 * function is passed unchanged to both branches; every variant except 0 reaches the dashboard item
 * handler.
 */
class DebugSettingsHealthItemLambda(function: Function1<*, *>, variant: Int) : Function0<Any?> {
    val variant: Int = variant
    val function: Function1<*, *> = function

    // The variant selects which of the two merged lambda bodies runs.
    override fun invoke(): Any? {
        return when (this.variant) {
            0 -> onDebugEntryClick(this.function)
            else -> onHealthDashboardItemClick(this.function)
        }
    }
}
