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
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.font, context.resources.displayMetrics)
    }
}
