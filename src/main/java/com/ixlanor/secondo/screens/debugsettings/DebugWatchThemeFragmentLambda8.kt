/*
 * Callback taking a WatchTheme and handing it unchanged to DebugWatchThemeFragment.lambda8.
 */
package com.ixlanor.secondo.screens.debugsettings

internal class DebugWatchThemeFragmentLambda8 : Function1<DebugWatchThemeFragment.WatchTheme, Unit> {
	override fun invoke(theme: DebugWatchThemeFragment.WatchTheme) {
		DebugWatchThemeFragment.lambda8(theme)
	}
}
