/*
 * Supplies one fill paint per VO2 max rating band, from superior down to poor, each created from
 * its chart color on first access and reused afterwards.
 */
package com.ixlanor.watch.theme

import com.ixlanor.watch.display.Kanvas

class Vo2MaxPaints(fonts: ChartFonts, colors: ChartColors, canvas: Kanvas) : ChartPaints(fonts, colors, canvas) {
    val superior by lazy { canvas.createColorPaint(colors.vo2MaxChartSuperior, true) }
    val excellent by lazy { canvas.createColorPaint(colors.vo2MaxChartExcellent, true) }
    val good by lazy { canvas.createColorPaint(colors.vo2MaxChartGood, true) }
    val fair by lazy { canvas.createColorPaint(colors.vo2MaxChartFair, true) }
    val poor by lazy { canvas.createColorPaint(colors.vo2MaxChartPoor, true) }
}
