/*
 * Forwards the captured f$0 to one of three helpers chosen by $r8$classId, casting it to
 * WatchManager, Function1 or DailyGoalsProgressItem.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.debugsettings.`$r8$lambda$zN8nIWb6r3Hcty348__C4KGwvWs`
import com.ixlanor.secondo.screens.workout.dailygoal.`$r8$lambda$FDclD114_tkRwBDTDEBxxrodl0g`
import com.ixlanor.watch.workout.DailyGoalsProgressItem

public class WatchManagerExternalSyntheticLambda14(
    @JvmField public val `$r8$classId`: Int,
    @JvmField public val `f$0`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Ids above 1 or below 0 all reach the DailyGoalsProgressItem branch.
        return when (`$r8$classId`) {
            0 -> WatchManager.`$r8$lambda$YQIuQhw2WSvMgJ1HlG2ywikHldk`(`f$0` as WatchManager)
            1 -> `$r8$lambda$zN8nIWb6r3Hcty348__C4KGwvWs`(`f$0` as Function1<*, *>)
            else -> `$r8$lambda$FDclD114_tkRwBDTDEBxxrodl0g`(`f$0` as DailyGoalsProgressItem)
        }
    }
}
