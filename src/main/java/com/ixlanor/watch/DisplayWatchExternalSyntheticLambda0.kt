/*
 * Holds an integer selector and one captured value, and acts as a no-argument function that
 * forwards the value to one of four static helpers.
 */
package com.ixlanor.watch

import android.content.Context
import com.ixlanor.secondo.behaviour.distress.service.DistressService
import com.ixlanor.watch.device.files.WatchFile
import com.ixlanor.watch.display.ResourceSynchronizer
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.WatchFitnessProvider

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda0(
    private val id: Int,
    private val captured: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // Ids 0, 1 and 2 each pick one helper, and any other id falls to the Session branch; a
        // value of the wrong type throws ClassCastException.
        0 -> DisplayWatch.`$r8$lambda$0b_kEgDCN9RekTe_8zEDiH9qfnE`(captured as WatchFile)
        1 -> DistressService.Companion.`$r8$lambda$h2XrZP7f9tw_fQVYizdoALTZgB0`(captured as Context)
        2 -> ResourceSynchronizer.`$r8$lambda$KNOv_wP3__mIrNoW_geBq6oXTfc`(captured as String)
        else -> WatchFitnessProvider.`$r8$lambda$OtsZnEhkBJGnb0OYnyaA_IXAdow`(captured as Session)
    }
}
