/*
 * Renders the connectivity section of a lazy list item by unpacking BLE association, three
 * switches, disconnect info, connection interval and loading states from DebugUiState.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DebugSettingsConnectivityItem(private val uiState: DebugUiState, private val onClick: Function1<DebugClick, Unit>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Arguments bind by position, so reordering them changes which value each Connectivity
        // parameter receives.
        Connectivity(
            this.uiState.bleStatus.isAssociated,
            this.uiState.switches.bluetoothDebug,
            this.uiState.switches.fastMode,
            this.uiState.switches.rssiLiveUpdates,
            this.uiState.lastDisconnectInfo,
            this.uiState.connectionInterval,
            this.uiState.loadingStates,
            this.onClick,
        )
    }
}
