package com.ixlanor.watch.graphs

import kotlinx.serialization.Serializable

/** The value of a point on a line chart. */
@Serializable
sealed class LineChartValue
