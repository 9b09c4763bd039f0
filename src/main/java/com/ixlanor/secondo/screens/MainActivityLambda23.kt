/*
 * Parameterless callback where classId 0 to 2 select MainActivity, DfuLogsFragment or
 * metric-detail actions, and any other id calls FastModeProvider.onProviderAction.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.secondo.screens.debugsettings.DfuLogsFragment
import com.ixlanor.secondo.screens.workout.detail.runMetricDetailAction
import com.ixlanor.watch.provider.FastModeProvider

internal class MainActivityLambda23(
    private val classId: Int,
    private val value: Any,
) : Function0<Unit> {
    override fun invoke() {
        // value is cast inside each branch, so its type must match the chosen id.
        when (this.classId) {
            0 -> MainActivity.handleAction(value as MainActivity)
            1 -> DfuLogsFragment.onAction(value as DfuLogsFragment)
            2 -> runMetricDetailAction(value as Function0<Unit>)
            else -> FastModeProvider.onProviderAction(value as FastModeProvider)
        }
    }
}
