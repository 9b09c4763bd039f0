package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class DebugSettingsFirmwareItem(private val uiState: DebugUiState, private val onClick: Function1<DebugClick, Unit>) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * A set force bit gives an odd masked value such as 17, which never equals 16 and so always
     * redraws.
     */
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing to redraw when the inputs are unchanged and skipping is allowed.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Any connection state other than CONNECTED counts as not connected here.
            val connected: Boolean = this.uiState.bleStatus.connectionState == DebugBleStatus.ConnectionState.CONNECTED
            Firmware(connected, this.uiState.firmwareStatus, this.onClick, composer, 0)
        }
    }
}
