/*
 * Bridges a lazy list item to the AppConfig composable by pulling four fields out of the held
 * DebugUiState and forwarding the click callback.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DebugSettingsAppConfigItem(private val uiState: DebugUiState, private val onClick: Function1<DebugClick, Unit>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        AppConfig(this.uiState.appStatus, this.uiState.switches, this.uiState.speedCalibration, this.uiState.ignoreBatteryOptimization, this.onClick)
    }
}
