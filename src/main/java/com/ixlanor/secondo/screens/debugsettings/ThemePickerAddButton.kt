/*
 * Lazy list item that renders a borderless "Add theme" button and runs the supplied addTheme
 * callback on each click.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ixlanor.commonui.ButtonBorderless

internal class ThemePickerAddButton(private val addTheme: Function0<Unit>) {
	@Composable
	operator fun invoke(scope: LazyItemScope) {
		ButtonBorderless(
			text = "Add theme",
			onClick = { ->
				addTheme()
			},
		)
	}
}
