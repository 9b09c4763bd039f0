package com.ixlanor.watch.graphs

/** A bar of parts stacked from the bottom, such as a night's deep and light sleep. */
data class StackedBarEntry(
    val values: List<Int>,
    override val xAxisLabel: String = "",
    val timestamp: Long = 0,
    override val markerLabel: String = "",
    val markerSubLabel: String = "",
    override val isSelected: Boolean = false,
) : ChartEntry
