/*
 * Stores two values and an id; invoke casts the pair and calls either a DisplayWatch helper with a
 * WatchFile and its FileResult or a ChartPaints helper with a Kanvas and ChartColors.
 */
package com.ixlanor.watch

import com.ixlanor.watch.device.FileResult
import com.ixlanor.watch.device.files.WatchFile
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartPaints

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda28(
    private val first: Any,
    private val id: Int,
    private val second: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        0 -> DisplayWatch.`$r8$lambda$QUyBS1gz_C4JWPKr73yGroE7d1A`(first as WatchFile, second as FileResult)
        else -> ChartPaints.`$r8$lambda$Ry9j__pGLeQikOmC5wStHOEgaGs`(first as Kanvas, second as ChartColors)
    }
}
