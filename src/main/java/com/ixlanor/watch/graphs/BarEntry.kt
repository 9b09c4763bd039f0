package com.ixlanor.watch.graphs

import com.ixlanor.watch.graphs.utils.BarColorType

/** One bar: its value, the label under it, its time and the marker shown when it is touched. */
data class BarEntry(
    val value: Int,
    override val xAxisLabel: String = "",
    val timestamp: Long = 0,
    override val markerLabel: String = "",
    val markerSubLabel: String = "",
    override val isSelected: Boolean = false,
    val colorType: BarColorType? = null,
) : ChartEntry

/** What a chart shows: its entries, whether older data exists, and whether all of them are empty. */
data class ChartData<T : ChartEntry>(val entries: List<T>, val hasDataBefore: Boolean, val isDataEmpty: Boolean)
