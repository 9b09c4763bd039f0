/*
 * One-argument function object whose kind selects the call, passing captured and the argument
 * after casting both.
 */
package com.ixlanor.secondo.screens.activity

import com.ixlanor.secondo.screens.settings.health.BottomSheetType
import com.ixlanor.secondo.screens.settings.health.HealthSettings
import com.ixlanor.secondo.screens.settings.health.HealthSettingsLambda0
import com.ixlanor.secondo.widget.chart.ChartView

internal class ActivityFragmentLambda12(private val kind: Int, private val captured: Any) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        // Kind 0 updates the step chart card; any other value, not only 1, opens the
        // health-settings bottom sheet.
        return when (kind) {
            0 -> stepChartCardUpdate(captured as StepProgress, p0 as ChartView)
            else -> HealthSettings.healthSettingsBottomSheet(captured as HealthSettingsLambda0, p0 as BottomSheetType)
        }
    }
}
