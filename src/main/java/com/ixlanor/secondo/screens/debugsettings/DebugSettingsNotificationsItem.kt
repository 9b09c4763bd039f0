/*
 * Renders the notifications section of a lazy list item, telling Notifications whether the BLE
 * connection state equals CONNECTED and giving it the click callback.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DebugSettingsNotificationsItem(private val uiState: DebugUiState, private val onClick: Function1<DebugClick, Unit>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        val connected: Boolean = this.uiState.bleStatus.connectionState == DebugBleStatus.ConnectionState.CONNECTED
        Notifications(connected, this.onClick)
    }
}
