package com.ixlanor.commonui.theme

import androidx.annotation.DrawableRes
import androidx.compose.material.Colors
import androidx.compose.material.Shapes
import androidx.compose.material.Typography

/**
 * The values AndroidComposeTheme hands to MaterialTheme, plus an optional image drawn behind
 * previews.
 */
interface ComposeThemeProvider {
    val colors: Colors
    val typography: Typography
    val shapes: Shapes

    @get:DrawableRes
    val backgroundImageRes: Int?
}
