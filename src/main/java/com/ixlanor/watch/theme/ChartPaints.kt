package com.ixlanor.watch.theme

import com.ixlanor.watch.display.Kanvas

/** The paints a chart draws with: bars in the normal colour, and the selected ones highlighted. */
open class ChartPaints(val fonts: ChartFonts, val colors: ChartColors, val canvas: Kanvas) {
    val normalFill = canvas.createColorPaint(colors.normal, true)
    val highlightFill = canvas.createColorPaint(colors.highlight, true)
    val text = canvas.createTextPaint(Kanvas.TextConfig(fonts.h5, colors.text))
}
