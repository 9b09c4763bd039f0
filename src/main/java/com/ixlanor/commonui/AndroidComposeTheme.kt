/*
 * Applies a ComposeThemeProvider's colours, typography and shapes through MaterialTheme. It also
 * sets the default content colour to the provider's onBackground, so text and icons inside use it
 * unless given another colour.
 */
package com.ixlanor.commonui

import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.ixlanor.commonui.theme.ComposeThemeProvider

@Composable
fun AndroidComposeTheme(themeProvider: ComposeThemeProvider, content: @Composable () -> Unit) {
    MaterialTheme(
        colors = themeProvider.colors,
        typography = themeProvider.typography,
        shapes = themeProvider.shapes,
    ) {
        CompositionLocalProvider(LocalContentColor provides themeProvider.colors.onBackground, content = content)
    }
}
