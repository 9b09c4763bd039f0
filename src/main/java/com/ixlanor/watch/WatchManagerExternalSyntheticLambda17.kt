/*
 * Picks one of three forwarding calls by $r8$classId, casting the captured f$0 to WatchManager,
 * GoogleFitProvider or DailyGoalsProgressItem before the call.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.googlefit.GoogleFitProvider
import com.ixlanor.secondo.screens.workout.dailygoal.`$r8$lambda$mSa8Pp5_l0hAWJ5D3P_IYM5nukQ`
import com.ixlanor.watch.workout.DailyGoalsProgressItem

public class WatchManagerExternalSyntheticLambda17(
    @JvmField public val `$r8$classId`: Int,
    @JvmField public val `f$0`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Every id other than 0 and 1 ends in the DailyGoalsProgressItem branch.
        return when (`$r8$classId`) {
            0 -> WatchManager.`$r8$lambda$sf_NpJ5j6I5wbl4mAoSc161j2z4`(`f$0` as WatchManager)
            1 -> GoogleFitProvider.`$r8$lambda$vhJwtiGyMzplLi_FpjrUm9HP01M`(`f$0` as GoogleFitProvider)
            else -> `$r8$lambda$mSa8Pp5_l0hAWJ5D3P_IYM5nukQ`(`f$0` as DailyGoalsProgressItem)
        }
    }
}
