/*
 * Holds two values and an id and, on invoke, routes them to a DisplayWatch helper or a ChartPaints
 * helper.
 */
package com.ixlanor.watch

import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartPaints

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda20(
    private val first: Any,
    private val id: Int,
    private val second: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // Id 0 passes the second value first, as a String, and then the list; the other branch
        // keeps the stored order.
        0 -> DisplayWatch.`$r8$lambda$DY1Jtskd_asI9k3tjPDgZTbD1R4`(second as String, first as kotlin.collections.List<*>)
        else -> ChartPaints.`$r8$lambda$qjPNKgA818ozc_vcQDZ3oDcLAs0`(first as Kanvas, second as ChartColors)
    }
}
