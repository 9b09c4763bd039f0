package com.ixlanor.watch.display

import android.graphics.Paint
import com.ixlanor.watch.image.Kolor

/** The surface a chart draws on; each platform supplies its own. */
interface Kanvas {
    /** A paint of one colour, filled or stroked. */
    fun createColorPaint(color: Kolor, fill: Boolean): Paint

    fun createTextPaint(config: TextConfig): Paint

    /** A text's size in sp and its colour. */
    data class TextConfig(val font: Float, val color: Kolor)
}
