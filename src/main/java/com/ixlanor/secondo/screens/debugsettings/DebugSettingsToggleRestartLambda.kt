/*
 * Captures a click callback, a flag and a changed value, then forwards them with the supplied
 * Composer and Int to restartClickToggleContent.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.runtime.Composer

class DebugSettingsToggleRestartLambda(changed: Int, onClick: Function1<*, *>, flag: Boolean) : Function2<Composer, Int, Any?> {
    val flag: Boolean = flag
    val onClick: Function1<*, *> = onClick
    val changed: Int = changed

    override fun invoke(composer: Composer, force: Int): Any? {
        return restartClickToggleContent(this.onClick, this.flag, this.changed, composer, force)
    }
}
