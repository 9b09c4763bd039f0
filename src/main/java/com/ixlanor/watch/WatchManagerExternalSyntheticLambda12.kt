/*
 * Selects one of four forwarding calls by $r8$classId and passes the captured f$0, cast to that
 * call's parameter type.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.googlefit.`$r8$lambda$hqiZ9TYo6Zdly_iFaybvGYlSNRo`
import com.ixlanor.secondo.screens.debugsettings.`$r8$lambda$4uNj5dLOT4RM4MuLVum4EKaTznM`
import com.ixlanor.secondo.screens.onboarding.permissions.LocationPermissionFragment

public class WatchManagerExternalSyntheticLambda12(
    @JvmField public val `$r8$classId`: Int,
    @JvmField public val `f$0`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        val i = `$r8$classId`
        val obj = `f$0`
        // Ids 0, 1 and 2 match exactly. Every other value, negatives included, falls to the
        // LocationPermissionFragment branch, so f$0 must be that fragment or the cast throws.
        return when (i) {
            0 -> WatchManager.`$r8$lambda$bwduGNbJpJmdUhGuWB_k5MzOZsY`(obj as WatchManager)
            1 -> `$r8$lambda$hqiZ9TYo6Zdly_iFaybvGYlSNRo`(obj as Exception)
            2 -> `$r8$lambda$4uNj5dLOT4RM4MuLVum4EKaTznM`(obj as Function1<*, *>)
            else -> LocationPermissionFragment.`$r8$lambda$n40sCPVgeg5uyPq92tzS_FlvZLg`(obj as LocationPermissionFragment)
        }
    }
}
