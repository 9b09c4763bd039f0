/*
 * Declares chart colours. Implementers must supply highlight, walk, stand and exercise, while the
 * rest default to fixed colours built anew on each read.
 */
package com.ixlanor.watch.theme

import com.ixlanor.watch.image.Kolor

/** The colours a chart is drawn in. */
interface ChartColors {
    val highlight: Kolor
    val walk: Kolor
    val stand: Kolor
    val exercise: Kolor
    /**
     * toInt() is needed because these Long literals exceed Int.MAX_VALUE. It keeps the low 32
     * bits, so the resulting Int is negative.
     */
    val normal: Kolor get() = Kolor(0xFF5C5C66.toInt())
    val text: Kolor get() = Kolor(0xFFB0B0B8.toInt())
    val importantText: Kolor get() = Kolor(0xFFFFFFFF.toInt())
    val markerViewBackground: Kolor get() = Kolor(0xFF2E2E36.toInt())
    val vo2MaxChartSuperior: Kolor get() = Kolor(0xFF2E7D32.toInt())
    val vo2MaxChartExcellent: Kolor get() = Kolor(0xFF7CB342.toInt())
    val vo2MaxChartGood: Kolor get() = Kolor(0xFFFDD835.toInt())
    val vo2MaxChartFair: Kolor get() = Kolor(0xFFFB8C00.toInt())
    val vo2MaxChartPoor: Kolor get() = Kolor(0xFFE53935.toInt())
}
