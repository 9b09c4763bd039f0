/*
 * Stores the arguments of one composable call so Compose can run it again with a fresh Composer.
 */
package com.ixlanor.secondo.screens.settings.health

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Recomposition entry: forwards the captured arguments to the composable.
class HealthSettingsLambda19(
    @JvmField val changed: Int,
    @JvmField val default: Int,
    @JvmField val modifier: Modifier,
    @JvmField val text: String,
    @JvmField val enabled: Boolean,
) : Function2<Composer, Int, Any?> {

    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        // The captured modifier, text and enabled go first, then changed and default; the Composer
        // and flags given at invoke time come last.
        return invokeHealthSettingsLambda19(modifier, text, enabled, changed, default, composer, changedFlags)
    }
}
