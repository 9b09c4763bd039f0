/*
 * Dispatches on $r8$classId over the captured f$0. Id 0 forwards a WatchManager, id 1 puts a
 * heading line before a String, and any other id forwards a MutableState to a helper.
 */
package com.ixlanor.watch

import androidx.compose.runtime.MutableState
import com.ixlanor.secondo.screens.workout.dailygoal.`$r8$lambda$CCLPCJsscaPifoB8__mf46gUny8`

public class WatchManagerExternalSyntheticLambda6(
    @JvmField public val `$r8$classId`: Int,
    @JvmField public val `f$0`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (`$r8$classId`) {
            0 -> WatchManager.`$r8$lambda$PY_1Y46_ie6eisHQD3T3Kc1xbls`(`f$0` as WatchManager)
            1 -> "String to sign:\n" + (`f$0` as String)
            else -> `$r8$lambda$CCLPCJsscaPifoB8__mf46gUny8`(`f$0` as MutableState<*>)
        }
    }
}
