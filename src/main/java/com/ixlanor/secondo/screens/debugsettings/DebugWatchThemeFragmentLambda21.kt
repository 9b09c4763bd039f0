/*
 * One-argument callback passing its Int argument straight to DebugWatchThemeFragment.lambda21.
 */
package com.ixlanor.secondo.screens.debugsettings

internal class DebugWatchThemeFragmentLambda21 : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        DebugWatchThemeFragment.lambda21(it)
    }
}
