/*
 * Chooses by $r8$classId how to use the captured f$0. Id 0 forwards a WatchManager, id 1 returns
 * the String after a chunk heading and a newline, id 2 forwards a Function1, and any other id
 * forwards a StateChart.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.debugsettings.`$r8$lambda$Sbeoom5yeev9SRq0s36MIB0oTPY`
import com.ixlanor.watch.graphs.StateChart
import com.ixlanor.watch.graphs.`$r8$lambda$4O6GOK8vHbe0hujK8vmctrk_QJU`

public class WatchManagerExternalSyntheticLambda8(
    @JvmField public val `$r8$classId`: Int,
    @JvmField public val `f$0`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (`$r8$classId`) {
            0 -> WatchManager.`$r8$lambda$05heJJVFtlQLy5nkVhnQsOz0Rog`(`f$0` as WatchManager)
            1 -> "Chunk string to sign:\n" + (`f$0` as String)
            2 -> `$r8$lambda$Sbeoom5yeev9SRq0s36MIB0oTPY`(`f$0` as Function1<*, *>)
            else -> `$r8$lambda$4O6GOK8vHbe0hujK8vmctrk_QJU`(`f$0` as StateChart)
        }
    }
}
