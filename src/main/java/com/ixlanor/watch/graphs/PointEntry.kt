/*
 * Serializable ChartEntry pairing a Long x value with a LineChartValue and labels; the marker
 * label defaults to empty and selection to false.
 */
package com.ixlanor.watch.graphs

import kotlinx.serialization.Serializable

@Serializable
data class PointEntry(
    val xValue: Long,
    val lineChartValue: LineChartValue,
    override val xAxisLabel: String,
    override val markerLabel: String = "",
    override val isSelected: Boolean = false,
) : ChartEntry
