package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Takes no uiState, so this section's content depends only on the click handler, never on debug
 * state.
 */
internal class DebugSettingsDesignItem(private val onClick: Function1<DebugClick, Unit>) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing to redraw when the inputs are unchanged and skipping is allowed.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Design(this.onClick, composer, 0)
        }
    }
}
