/*
 * Captures three untyped values and an id; invoking it casts the three values to the chosen
 * helper's parameter types and returns that helper's result.
 */
package com.ixlanor.watch

import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.ChartFonts
import com.ixlanor.watch.theme.ChartPaints

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda11(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val id: Int,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // Id 0 expects an ArrayList, a List and an ArrayList, in that order; any other id expects
        // Kanvas, ChartFonts and ChartColors.
        0 -> DisplayWatch.`$r8$lambda$wkGHpGE2ybuIwVF9oiYpdKyt18w`(first as java.util.ArrayList<*>, second as kotlin.collections.List<*>, third as java.util.ArrayList<*>)
        else -> ChartPaints.`$r8$lambda$76S_08LRZ96uHg6J1of7cdRoYMo`(first as Kanvas, second as ChartFonts, third as ChartColors)
    }
}
