/*
 * Shows the colour editor for one theme colour inside a Card, or nothing when no colour index is
 * given. It looks up the colour at that index, turns it into hex text with the fragment's
 * getRgbHex, and passes that text as remembered state, with the theme and callbacks, to
 * SelectedThemeEditor.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class SelectedThemeCard(
    private val currentIndex: Int?,
    private val theme: DebugWatchThemeFragment.WatchTheme,
    private val fragment: DebugWatchThemeFragment,
    private val themeUpdated: Function1<DebugWatchThemeFragment.WatchTheme, Unit>,
    private val currentColorIndex: MutableState<Int?>,
) {

    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        val currentIndex = currentIndex ?: return
        // currentIndex must lie within theme.colours, or this lookup throws.
        val selectedColor = theme.colours[currentIndex]
        run {
            val hex = remember {
                mutableStateOf(fragment.getRgbHex(selectedColor))
            }
            Card(
                modifier = Modifier,
            ) {
                SelectedThemeEditor(hex, fragment, theme, currentIndex, themeUpdated, currentColorIndex)()
            }
        }
    }
}
