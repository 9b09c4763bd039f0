/*
 * Zero-argument callback that forwards its stored index and function to
 * DebugWatchThemeFragment.lambda1.
 */
package com.ixlanor.secondo.screens.debugsettings

internal class DebugWatchThemeFragmentLambda1(private val function: Function1<Any, Unit>, private val index: Int) : Function0<Unit> {
    override fun invoke() {
        DebugWatchThemeFragment.lambda1(index, function)
    }
}
