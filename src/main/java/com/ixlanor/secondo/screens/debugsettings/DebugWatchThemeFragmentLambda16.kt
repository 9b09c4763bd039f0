/*
 * Stateless zero-argument callback that calls DebugWatchThemeFragment.lambda16 when invoked.
 */
package com.ixlanor.secondo.screens.debugsettings

internal class DebugWatchThemeFragmentLambda16 : Function0<Unit> {
    override fun invoke() {
        DebugWatchThemeFragment.lambda16()
    }
}
