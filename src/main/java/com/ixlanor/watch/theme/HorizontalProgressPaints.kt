/*
 * Maps a bar color category to a paint; the walk, stand and exercise paints are created once, at
 * construction.
 */
package com.ixlanor.watch.theme

import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.graphs.utils.BarColorType

class HorizontalProgressPaints(fonts: ChartFonts, colors: ChartColors, canvas: Kanvas) : ChartPaints(fonts, colors, canvas) {

    private val walk = canvas.createColorPaint(colors.walk, true)
    private val stand = canvas.createColorPaint(colors.stand, true)
    private val exercise = canvas.createColorPaint(colors.exercise, true)

    /**
     * Null or any unlisted category gets the inherited highlightFill; the previous-period health
     * trend reuses normalFill.
     */
    fun getColorFor(type: BarColorType?) = when (type) {
        BarColorType.WALK -> walk
        BarColorType.STAND -> stand
        BarColorType.EXERCISE -> exercise
        BarColorType.HEALTH_TREND_PREVIOUS_PERIOD -> normalFill
        else -> highlightFill
    }
}
