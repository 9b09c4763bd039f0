package com.ixlanor.watch.graphs

import kotlinx.serialization.Serializable

/** A measured value of a point on a line chart. */
@Serializable
data class Known(val value: Int) : LineChartValue()
