package com.ixlanor.watch.display

import android.graphics.Paint
import com.ixlanor.watch.image.Kolor

/** The surface a chart draws on; each platform supplies its own. Positions and sizes are in dp. */
interface Kanvas {
    /** A paint of one colour, filled or stroked. */
    fun createColorPaint(color: Kolor, fill: Boolean): Paint

    fun createTextPaint(config: TextConfig): Paint

    fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint, cornerRadius: Float = 0f)

    fun drawLine(x1: Float, y1: Float, x2: Float, y2: Float, paint: Paint, strokeWidth: Float = 1f)

    fun drawCircle(x: Float, y: Float, radius: Float, paint: Paint)

    /** An arc of the oval in the box, from [startAngle] clockwise over [sweepAngle] degrees. */
    fun drawArc(left: Float, top: Float, right: Float, bottom: Float, startAngle: Float, sweepAngle: Float, paint: Paint, strokeWidth: Float)

    /** The text centred on [x], its baseline at [y]. */
    fun drawText(text: String, x: Float, y: Float, paint: Paint)

    fun measureText(text: String, paint: Paint): Float

    /** A text's size in sp and its colour. */
    data class TextConfig(val font: Float, val color: Kolor)
}
