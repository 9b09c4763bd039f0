/*
 * Wraps the Design composable as a lazy list item; it needs no UI state, only the click callback.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DebugSettingsDesignItem(private val onClick: Function1<DebugClick, Unit>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Design(this.onClick)
    }
}
