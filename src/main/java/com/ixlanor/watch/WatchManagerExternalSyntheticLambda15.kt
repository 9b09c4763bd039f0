/*
 * Routes a no-argument call to one of six helpers chosen by $r8$classId. Each helper receives the
 * captured f$0, cast to its own parameter type, ranging from WatchManager and GoogleFitProvider to
 * chart and goal items.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.googlefit.GoogleFitProvider
import com.ixlanor.secondo.screens.debugsettings.`$r8$lambda$EX5ZbjRa3Ztt6SgrN3ScoiWFxkQ`
import com.ixlanor.secondo.screens.onboarding.permissions.`$r8$lambda$NBNUTCyWLVXswmy552L6dfgwDPo`
import com.ixlanor.secondo.screens.workout.dailygoal.`$r8$lambda$7zTUyWoPcvdAiFDMnh1z4NO5IQY`
import com.ixlanor.watch.graphs.LineChart
import com.ixlanor.watch.graphs.`$r8$lambda$YG0z2LwNgM0c3hOapDu6pYpHSAc`
import com.ixlanor.watch.workout.DailyGoalsProgressItem

public class WatchManagerExternalSyntheticLambda15(
    @JvmField public val `$r8$classId`: Int,
    @JvmField public val `f$0`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Ids 0 through 4 are matched one by one. Any other value, for example 7 or -1, is treated
        // as LineChart, so f$0 must be a LineChart in that case or the cast throws.
        return when (`$r8$classId`) {
            0 -> WatchManager.`$r8$lambda$VkIyHwC3jX869ou2g4kXt8WEaAw`(`f$0` as WatchManager)
            1 -> GoogleFitProvider.`$r8$lambda$p7U7VHGJT_OrRag2makV87Jhrxg`(`f$0` as GoogleFitProvider)
            2 -> `$r8$lambda$EX5ZbjRa3Ztt6SgrN3ScoiWFxkQ`(`f$0` as Function1<*, *>)
            3 -> `$r8$lambda$NBNUTCyWLVXswmy552L6dfgwDPo`(`f$0` as Function0<*>)
            4 -> `$r8$lambda$7zTUyWoPcvdAiFDMnh1z4NO5IQY`(`f$0` as DailyGoalsProgressItem)
            else -> `$r8$lambda$YG0z2LwNgM0c3hOapDu6pYpHSAc`(`f$0` as LineChart)
        }
    }
}
