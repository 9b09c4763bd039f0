/*
 * Zero-argument callback forwarding its captured index and function to
 * DebugWatchThemeFragment.lambda23.
 */
package com.ixlanor.secondo.screens.debugsettings

internal class DebugWatchThemeFragmentLambda23(
	private val function: Function1<Any, Unit>,
	private val index: Int,
) : Function0<Unit> {
	override fun invoke() {
		DebugWatchThemeFragment.lambda23(index, function)
	}
}
