/*
 * Supplies the Services composable of a lazy list item with the tokens from DebugUiState and the
 * click callback.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DebugSettingsServicesItem(private val uiState: DebugUiState, private val onClick: Function1<DebugClick, Unit>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Services(this.uiState.tokens, this.onClick)
    }
}
