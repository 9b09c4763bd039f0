/*
 * Captures a click callback, a flag and a changed value so that restartClickFlagContent can be
 * re-run later with a Composer and an Int supplied at call time.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.runtime.Composer

class DebugSettingsRestartLambda(changed: Int, onClick: Function1<*, *>, flag: Boolean) : Function2<Composer, Int, Any?> {
    val onClick: Function1<*, *> = onClick
    val flag: Boolean = flag
    val changed: Int = changed

    override fun invoke(composer: Composer, force: Int): Any? {
        return restartClickFlagContent(this.onClick, this.flag, this.changed, composer, force)
    }
}
