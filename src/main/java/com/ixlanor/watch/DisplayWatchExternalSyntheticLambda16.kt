/*
 * Invoke runs one of three argument-free static helpers, chosen by id, and returns its result.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import com.ixlanor.watch.fitness.WatchFitnessProvider

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda16(
    private val id: Int,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // Ids 0 and 1 are exact matches; all other ids reach WatchFitnessProvider.
        0 -> DisplayWatch.`$r8$lambda$V_G838S2gT33tvtKlYRxuD4eqoQ`()
        1 -> AnalyticsPart.Duration.`$r8$lambda$wJqH2ucB_hSycRLJEke65b8VJ4A`()
        else -> WatchFitnessProvider.`$r8$lambda$XlzczgaBbcjrHC1iUISKDzvyczw`()
    }
}
