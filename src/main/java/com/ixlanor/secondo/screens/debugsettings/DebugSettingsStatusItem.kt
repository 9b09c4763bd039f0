/*
 * Renders the connection status of a lazy list item from the BLE connection state and the watch
 * state, with a 32 dp Spacer emitted before it.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.Spacer

internal class DebugSettingsStatusItem(private val uiState: DebugUiState) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Spacer(32.dp)
        ConnectionStatus(this.uiState.bleStatus.connectionState, this.uiState.watchState)
    }
}
