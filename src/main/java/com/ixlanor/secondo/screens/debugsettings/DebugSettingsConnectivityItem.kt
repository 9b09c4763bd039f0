package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class DebugSettingsConnectivityItem(private val uiState: DebugUiState, private val onClick: Function1<DebugClick, Unit>) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * 0x51 keeps bits 0, 4 and 6; only a result of exactly 16, with the composer skipping, keeps
     * the previous output.
     */
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing to redraw when the inputs are unchanged and skipping is allowed.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Arguments are positional; the three switch booleans sit side by side, so reordering
            // them would still compile but wire the wrong toggles.
            Connectivity(
                this.uiState.bleStatus.isAssociated,
                this.uiState.switches.bluetoothDebug,
                this.uiState.switches.fastMode,
                this.uiState.switches.rssiLiveUpdates,
                this.uiState.lastDisconnectInfo,
                this.uiState.connectionInterval,
                this.uiState.loadingStates,
                this.onClick,
                composer,
                0
            )
        }
    }
}
