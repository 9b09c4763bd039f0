/*
 * Supplies the styling for a dark theme (colours, background, opacities and chart styling) by
 * reading attributes through the given context. The colour, resource and opacity getters resolve
 * again on every read. The style resource, the chart colour lambdas and the fonts are fixed when
 * the object is built. Compose-specific members are forwarded to a shared provider object through
 * Kotlin interface delegation.
 */
package com.ixlanor.secondo.provider

import android.content.Context
import com.ixlanor.commonui.FestinaComposeThemeProvider
import com.ixlanor.commonui.theme.ComposeThemeProvider
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.productinfo.ProductInfoData
import com.ixlanor.watch.AppColorType
import com.ixlanor.watch.theme.DarkThemeChartColors

internal class ThemeProvider(data: ProductInfoData, private val context: Context) : ThemeProviderBase(), ComposeThemeProvider by FestinaComposeThemeProvider {
    override val themeFromAssetVersion = R.style.AppTheme_App_Default_Dark
    /**
     * Custom getters resolve the attribute on each access, so the values follow whatever theme the
     * context currently carries.
     */
    override val backgroundColor: Int get() = getColor(context, R.attr.themeBackgroundColor)
    override val gradientBackgroundColor: Int get() = getColor(context, R.attr.themeGradientColor)
    override val backgroundResource: Int get() = getResourceId(context, R.attr.themeBackgroundResource)
    override val backgroundGradientOpacity: Float get() = getFloat(context, R.attr.themeGradientOpacity)
    override val watchShadowOpacity
        get() = getFloat(context, R.attr.themeShadowOpacity)

    // Chart colours are resolved lazily so they follow the current app colour settings
    override val chartColors: DarkThemeChartColors =
        DarkThemeChartColors(
            { appColorManager.getColor(AppColorType.Highlight).toKolor() },
            { appColorManager.getColor(AppColorType.Walk).toKolor() },
            { appColorManager.getColor(AppColorType.Stand).toKolor() },
            { appColorManager.getColor(AppColorType.Exercise).toKolor() },
        )

    /**
     * Returns true on every read, whatever the theme attributes hold.
     */
    override val useCornerRadiusInChart: Boolean
        get() = true
    override val chartFonts: MainFonts = MainFonts()
}
