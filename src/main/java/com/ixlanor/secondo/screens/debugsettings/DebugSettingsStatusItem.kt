package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.Spacer

internal class DebugSettingsStatusItem(private val uiState: DebugUiState) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * Skipping needs bit 0 (force) clear and, of the masked bits, only bit 4 set; changed = 17
     * masks to 17 and redraws.
     */
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing to redraw when the inputs are unchanged and skipping is allowed.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Spacer(32.dp)
            // No click handler here: this section only displays connection and watch state.
            ConnectionStatus(this.uiState.bleStatus.connectionState, this.uiState.watchState)
        }
    }
}
