/*
 * Captures only an id and, when invoked, calls one of three argument-free static helpers and
 * returns its result.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import com.ixlanor.watch.fitness.WatchFitnessProvider

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda10(
    private val id: Int,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // Any id other than 0 or 1 reaches the WatchFitnessProvider helper.
        0 -> DisplayWatch.`$r8$lambda$Fh3tfEIpJqe9_s2vjZNf5vScwIM`()
        1 -> AnalyticsPart.CallsTexts.Calls.`$r8$lambda$FbDeDVKidRRKKNoQW0iwHwsSf_U`()
        else -> WatchFitnessProvider.`$r8$lambda$8NZ1KbKl_CtGSb_wfZQGbSTHUZk`()
    }
}
