package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class DebugSettingsAppConfigItem(private val uiState: DebugUiState, private val onClick: Function1<DebugClick, Unit>) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * The masked check compares against 16 exactly, so bit 4 set with bit 0 or bit 6 also set
     * still redraws.
     */
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing to redraw when the inputs are unchanged and skipping is allowed.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Passes the whole switches object, unlike Connectivity, which takes three single
            // switch values.
            AppConfig(this.uiState.appStatus, this.uiState.switches, this.uiState.speedCalibration, this.uiState.ignoreBatteryOptimization, this.onClick, composer, 0)
        }
    }
}
