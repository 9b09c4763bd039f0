package com.ixlanor.watch.theme

/** The fonts a chart's texts are drawn in, as text sizes in sp. */
interface ChartFonts {
    val h4: Float get() = 14f
    val h5: Float get() = 12f
}
