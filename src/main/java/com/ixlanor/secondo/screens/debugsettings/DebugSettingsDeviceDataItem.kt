package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class DebugSettingsDeviceDataItem(private val uiState: DebugUiState, private val onClick: Function1<DebugClick, Unit>) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing to redraw when the inputs are unchanged and skipping is allowed.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Only the post-mortem loading flag is read, so other loading states do not affect
            // this section.
            DeviceData(this.onClick, this.uiState.loadingStates.isReadingPostMortem, composer, 0)
        }
    }
}
