package com.ixlanor.watch.theme

/** The colours a chart is drawn in. */
interface ChartColors
