package com.ixlanor.watch.theme

/** The fonts a chart's texts are drawn in. */
interface ChartFonts
