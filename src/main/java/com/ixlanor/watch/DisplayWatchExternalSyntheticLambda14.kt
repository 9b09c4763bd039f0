/*
 * Picks by id one of three argument-free static helpers and returns what it returns.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import com.ixlanor.watch.fitness.WatchFitnessProvider

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda14(
    private val id: Int,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // Id 0 targets DisplayWatch and id 1 AnalyticsPart.Compose.LabsFeedback; every other value
        // goes to WatchFitnessProvider.
        0 -> DisplayWatch.`$r8$lambda$X5pJRtyAsbuPQ26nukUs_pcx9_w`()
        1 -> AnalyticsPart.Compose.LabsFeedback.`$r8$lambda$zizkLPWClH6D__Ve1552SxEyuqM`()
        else -> WatchFitnessProvider.`$r8$lambda$C7PqNVZAOa6A86qAfQLG5vhkETI`()
    }
}
