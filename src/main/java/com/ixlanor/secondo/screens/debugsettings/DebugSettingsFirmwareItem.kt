/*
 * Renders the firmware section of a lazy list item, passing a connected flag and the firmware
 * status from DebugUiState.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DebugSettingsFirmwareItem(private val uiState: DebugUiState, private val onClick: Function1<DebugClick, Unit>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // True only for CONNECTED; every other connection state yields false.
        val connected: Boolean = this.uiState.bleStatus.connectionState == DebugBleStatus.ConnectionState.CONNECTED
        Firmware(connected, this.uiState.firmwareStatus, this.onClick)
    }
}
