/*
 * Draws a chart's dp coordinates on an Android Canvas by multiplying each position, size, radius
 * and stroke width by the screen density; arc angles stay as given. Nothing is drawn while
 * nativeCanvas is null.
 */
package com.ixlanor.watch.display

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import com.ixlanor.watch.image.Kolor

/** The Android Kanvas: the view that shows a chart points nativeCanvas at the canvas of the frame it draws. */
class AndroidKanvas(val context: Context) : Kanvas {
    var nativeCanvas: Canvas? = null

    override fun createColorPaint(color: Kolor, fill: Boolean): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color.argb
        style = if (fill) Paint.Style.FILL else Paint.Style.STROKE
    }

    override fun createTextPaint(config: Kanvas.TextConfig): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = config.color.argb
        // applyDimension turns the sp size into pixels with the context's display metrics, so the
        // text size is not multiplied by density again when drawing.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.font, context.resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }

    override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint, cornerRadius: Float) {
        nativeCanvas?.drawRoundRect(left * density, top * density, right * density, bottom * density, cornerRadius * density, cornerRadius * density, paint)
    }

    override fun drawLine(x1: Float, y1: Float, x2: Float, y2: Float, paint: Paint, strokeWidth: Float) {
        // Changes the caller's paint itself, so later draws with that paint keep this width.
        paint.strokeWidth = strokeWidth * density
        nativeCanvas?.drawLine(x1 * density, y1 * density, x2 * density, y2 * density, paint)
    }

    override fun drawCircle(x: Float, y: Float, radius: Float, paint: Paint) {
        nativeCanvas?.drawCircle(x * density, y * density, radius * density, paint)
    }

    override fun drawArc(left: Float, top: Float, right: Float, bottom: Float, startAngle: Float, sweepAngle: Float, paint: Paint, strokeWidth: Float) {
        paint.strokeWidth = strokeWidth * density
        paint.strokeCap = Paint.Cap.ROUND
        // useCenter is false, so only the curve is stroked, with round ends, and no wedge is drawn
        // to the centre.
        nativeCanvas?.drawArc(left * density, top * density, right * density, bottom * density, startAngle, sweepAngle, false, paint)
    }

    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        nativeCanvas?.drawText(text, x * density, y * density, paint)
    }

    /**
     * Divides the pixel width back to dp; for example, 90 px at density 3 gives 30.
     */
    override fun measureText(text: String, paint: Paint): Float = paint.measureText(text) / density
}
