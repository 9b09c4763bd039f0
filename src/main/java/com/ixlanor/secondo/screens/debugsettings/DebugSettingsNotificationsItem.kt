package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class DebugSettingsNotificationsItem(private val uiState: DebugUiState, private val onClick: Function1<DebugClick, Unit>) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing to redraw when the inputs are unchanged and skipping is allowed.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Same CONNECTED test as the firmware section; keep the two in step if what counts as
            // connected changes.
            val connected: Boolean = this.uiState.bleStatus.connectionState == DebugBleStatus.ConnectionState.CONNECTED
            Notifications(connected, this.onClick, composer, 0)
        }
    }
}
