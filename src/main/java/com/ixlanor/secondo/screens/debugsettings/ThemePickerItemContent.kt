/*
 * Renders one lazy-list entry by casting the item at the given index to a WatchTheme and drawing
 * it with the fragment's ThemeRow, passing through the select and delete callbacks.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ThemePickerItemContent(
	private val items: List<Any?>,
	private val fragment: DebugWatchThemeFragment,
	private val themeSelected: Function1<DebugWatchThemeFragment.WatchTheme, Unit>,
	private val themeDeleted: Function1<DebugWatchThemeFragment.WatchTheme, Unit>,
) {
	@Composable
	operator fun invoke(scope: LazyItemScope, index: Int) {
		// Any item that is not a WatchTheme makes this cast throw ClassCastException.
		val theme = items[index] as DebugWatchThemeFragment.WatchTheme
		fragment.ThemeRow(
			index = index,
			theme = theme,
			themeSelected = themeSelected,
			themeDeleted = themeDeleted,
		)
	}
}
