/*
 * Captures a ComposeThemeProvider and a changed value so that a later (Composer, Int) call re-runs
 * either the themed content or the SMS permission content.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.runtime.Composer
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.screens.onboarding.permissions.restartSmsPermissionContent

class DebugSettingsThemeRestartLambda(provider: ComposeThemeProvider, changed: Int, variant: Int) : Function2<Composer, Int, Any?> {
    val variant: Int = variant
    val provider: ComposeThemeProvider = provider
    val changed: Int = changed

    // The variant selects which of the two merged lambda bodies runs.
    override fun invoke(composer: Composer, force: Int): Any? {
        return when (this.variant) {
            // Both branches receive the same four arguments and only the target function differs,
            // so any variant other than 0 goes to the SMS permission content.
            0 -> restartThemedContent(this.provider, this.changed, composer, force)
            else -> restartSmsPermissionContent(this.provider, this.changed, composer, force)
        }
    }
}
