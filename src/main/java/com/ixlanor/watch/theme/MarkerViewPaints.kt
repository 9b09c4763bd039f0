/*
 * Supplies marker title, subtitle and background paints, each built on first access and then
 * reused.
 */
package com.ixlanor.watch.theme

import com.ixlanor.watch.display.Kanvas

class MarkerViewPaints(fonts: ChartFonts, colors: ChartColors, canvas: Kanvas) : ChartPaints(fonts, colors, canvas) {

    /**
     * Shares importantText with the subtitle; only the font differs.
     */
    val markerTitle by lazy { canvas.createTextPaint(Kanvas.TextConfig(fonts.h4, colors.importantText)) }
    val markerSubtitle by lazy { canvas.createTextPaint(Kanvas.TextConfig(fonts.h5, colors.importantText)) }
    val markerBackground by lazy { canvas.createColorPaint(colors.markerViewBackground, true) }
}
