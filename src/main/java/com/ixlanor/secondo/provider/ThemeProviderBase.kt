/*
 * Declares the theme values each concrete theme must supply. It also gives subclasses helpers that
 * read one attribute from a context's current theme, plus a shared accent-colour manager.
 */
package com.ixlanor.secondo.provider

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.ixlanor.watch.theme.DarkThemeChartColors

/** The view-side theme values: the activity style, backgrounds, shadow and chart look. */
abstract class ThemeProviderBase {
    @get:StyleRes
    abstract val themeFromAssetVersion: Int
    @get:ColorInt
    abstract val backgroundColor: Int
    @get:ColorInt
    abstract val gradientBackgroundColor: Int
    @get:DrawableRes
    abstract val backgroundResource: Int
    abstract val backgroundGradientOpacity: Float
    abstract val watchShadowOpacity: Float
    abstract val chartColors: DarkThemeChartColors
    abstract val useCornerRadiusInChart: Boolean
    abstract val chartFonts: MainFonts

    protected val appColorManager = AppColorManager()

    /** The attribute's value in the context's current theme. */
    protected fun getColor(context: Context, @AttrRes attr: Int): Int = withAttr(context, attr) { getColor(0, 0) }

    protected fun getResourceId(context: Context, @AttrRes attr: Int): Int = withAttr(context, attr) { getResourceId(0, 0) }

    protected fun getFloat(context: Context, @AttrRes attr: Int): Float = withAttr(context, attr) { getFloat(0, 0f) }

    /**
     * Obtains a one-entry TypedArray for attr and runs read on index 0. The array is recycled in
     * finally, so it is released even when read throws. An attribute the theme lacks yields the
     * reader's default, 0 or 0f.
     */
    private fun <T> withAttr(context: Context, attr: Int, read: android.content.res.TypedArray.() -> T): T {
        val values = context.theme.obtainStyledAttributes(intArrayOf(attr))
        return try { values.read() } finally { values.recycle() }
    }
}
