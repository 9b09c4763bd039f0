package com.ixlanor.watch.graphs

/** One entry of a chart's data. */
interface ChartEntry {
    val xAxisLabel: String
    val markerLabel: String
    val isSelected: Boolean
}
