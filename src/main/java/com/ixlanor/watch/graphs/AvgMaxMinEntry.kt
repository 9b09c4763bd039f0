package com.ixlanor.watch.graphs

/** A range bar from [min] to [max] with a mark at [avg], such as a day's heart rate. */
data class AvgMaxMinEntry(
    val avg: Int,
    val max: Int,
    val min: Int,
    val timestamp: Long = 0,
    override val xAxisLabel: String = "",
    override val markerLabel: String = "",
    override val isSelected: Boolean = false,
) : ChartEntry
