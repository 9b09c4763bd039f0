/*
 * A fixed theme built from the shared dark colour set, the main typography and the round shapes,
 * with no background image behind previews.
 */
package com.ixlanor.commonui

import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.commonui.theme.basicRoundShapes
import com.ixlanor.commonui.theme.kronabyDarkColors
import com.ixlanor.commonui.theme.mainTypography

object FestinaComposeThemeProvider : ComposeThemeProvider {
    override val colors = kronabyDarkColors
    /**
     * Evaluated once, when the object is first used.
     */
    override val typography = mainTypography()
    override val shapes = basicRoundShapes
    override val backgroundImageRes: Int? = null
}
