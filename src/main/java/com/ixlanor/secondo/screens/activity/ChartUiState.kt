/*
 * Holds immutable display state for a bar chart: period and year labels, bar entries,
 * date-navigation flags, a no-data flag, the selected period tab and a theme.
 */
package com.ixlanor.secondo.screens.activity

import com.ixlanor.commonui.TimePeriodTab
import com.ixlanor.secondo.widget.chart.chartViewTheme
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.theme.ChartTheme

/**
 * Defaults give an empty week chart with the no-data text shown and both date arrows disabled;
 * being a data class, updates come through copy().
 */
internal data class ChartUiState(
    val yearLabel: String = "",
    val timePeriodLabel: String = "",
    val stepEntries: List<BarEntry> = listOf(),
    val isPrevDateClickable: Boolean = false,
    val isNextDateClickable: Boolean = false,
    val showNoDataText: Boolean = true,
    val timePeriodTab: TimePeriodTab = TimePeriodTab.Week,
    val theme: ChartTheme = chartViewTheme
)
