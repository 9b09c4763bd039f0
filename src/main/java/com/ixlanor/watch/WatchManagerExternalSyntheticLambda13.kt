/*
 * Chooses between two forwarding calls on the captured f$0. Id 0 goes to WatchManager, and any
 * nonzero id, not only 1, casts f$0 to Function1.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.debugsettings.`$r8$lambda$W9N5IrY44o62z4fmlUsezj2SFaA`

public class WatchManagerExternalSyntheticLambda13(
    @JvmField public val `$r8$classId`: Int,
    @JvmField public val `f$0`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        if (`$r8$classId` != 0) {
            return `$r8$lambda$W9N5IrY44o62z4fmlUsezj2SFaA`(`f$0` as Function1<*, *>)
        }
        return WatchManager.`$r8$lambda$dmYfk6OXad1II7Bq6mjqcG9o15c`(`f$0` as WatchManager)
    }
}
