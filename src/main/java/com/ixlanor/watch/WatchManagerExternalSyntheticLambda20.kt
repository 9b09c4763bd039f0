/*
 * Returns one of five values picked by $r8$classId, with no captured state. Ids 0 to 3 call
 * helpers without arguments, and any other id returns the descriptor of JsonNullSerializer without
 * calling anything.
 */
package com.ixlanor.watch

import com.ixlanor.commonui.`$r8$lambda$UqLAL70OOWskeoNwpbo_OpFP7Ks`
import com.ixlanor.secondo.provider.googlefit.GoogleFitProvider
import com.ixlanor.watch.graphs.`$r8$lambda$INoV1g2nYQdYMPdtjp5MFquIq1Q`
import kotlinx.serialization.json.JsonNullSerializer

public class WatchManagerExternalSyntheticLambda20(
    @JvmField public val `$r8$classId`: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (`$r8$classId`) {
            0 -> WatchManager.`$r8$lambda$cG2fQFOXmMt0gUoe1xLBJISfr_Y`()
            1 -> `$r8$lambda$UqLAL70OOWskeoNwpbo_OpFP7Ks`()
            2 -> GoogleFitProvider.`$r8$lambda$YQgpcDuTPt4yBf5k57rCEW2wXK8`()
            3 -> `$r8$lambda$INoV1g2nYQdYMPdtjp5MFquIq1Q`()
            else -> JsonNullSerializer.descriptor
        }
    }
}
