/*
 * Serializable singleton LineChartValue whose toString returns the plain text None.
 */
package com.ixlanor.watch.graphs

import kotlinx.serialization.Serializable

@Serializable
data object None : LineChartValue() {
    override fun toString(): String = "None"
}
