/*
 * Supplies the DeviceData composable of a lazy list item with the click callback and the
 * isReadingPostMortem loading flag from DebugUiState.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DebugSettingsDeviceDataItem(private val uiState: DebugUiState, private val onClick: Function1<DebugClick, Unit>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        DeviceData(this.onClick, this.uiState.loadingStates.isReadingPostMortem)
    }
}
