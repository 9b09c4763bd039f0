/*
 * Holds no captured value. Id 0 calls a WatchManager helper with no arguments, and any other id
 * calls a GoogleFitProvider helper instead.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.googlefit.GoogleFitProvider

public class WatchManagerExternalSyntheticLambda19(
    @JvmField public val `$r8$classId`: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        if (`$r8$classId` != 0) {
            return GoogleFitProvider.`$r8$lambda$XkX5tRlDwFPG7aj6Np_3Jgkm2Nk`()
        }
        return WatchManager.`$r8$lambda$bt3tor02Cwg5f0_KbpmSU0CMjjY`()
    }
}
