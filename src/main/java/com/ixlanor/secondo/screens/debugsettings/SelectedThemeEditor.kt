/*
 * Lets the user replace one colour of a theme, either by typing a #RRGGBB hex string or by picking
 * from the fragment's Palette. The hex text lives in the caller-owned hex state, so edits survive
 * recomposition. Both paths build a new colour list, pass a copy of the theme carrying that list
 * to themeUpdated, and then set currentColorIndex to null.
 */
package com.ixlanor.secondo.screens.debugsettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.ixlanor.watch.image.Kolor

internal class SelectedThemeEditor(
    private val hex: MutableState<String>,
    private val fragment: DebugWatchThemeFragment,
    private val theme: DebugWatchThemeFragment.WatchTheme,
    private val currentIndex: Int,
    private val themeUpdated: Function1<DebugWatchThemeFragment.WatchTheme, Unit>,
    private val currentColorIndex: MutableState<Int?>,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Reading the state here ties recomposition to it, so each keystroke redraws the field
            // with the new text.
            val hexValue = hex.value
            val keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done,
            )
            // Done reads hex.value at the moment it is pressed rather than the captured hexValue,
            // so it parses the latest text; for example, Done on index 2 of a five-colour theme
            // replaces only element 2 with Kolor.fromHex of that text and leaves the original list
            // untouched.
            val keyboardActions = KeyboardActions(
                onDone = {
                    val newColours = theme.colours.toMutableList().apply {
                        set(currentIndex, Kolor.fromHex(hex.value))
                    }
                    themeUpdated(
                        theme.copy(
                            colours = newColours,
                        ),
                    )
                    currentColorIndex.value = null
                },
            )
            // onValueChange stores the text unchecked; nothing is parsed until Done.
            OutlinedTextField(
                value = hexValue,
                onValueChange = { hex.value = it },
                label = { Text(text = "Hex color #RRGGBB") },
                singleLine = true,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
            )
            // A swatch pick bypasses the hex field and writes the chosen colour directly into the
            // same slot.
            fragment.Palette(
                modifier = Modifier.padding(8.dp),
                onItemSelected = {
                    val newColours = theme.colours.toMutableList().apply {
                        set(currentIndex, it)
                    }
                    themeUpdated(
                        theme.copy(
                            colours = newColours,
                        ),
                    )
                    currentColorIndex.value = null
                },
            )
        }
    }
}
