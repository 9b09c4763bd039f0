/*
 * Id 0 passes the captured f$0 as a WatchDb.DatabaseWatch to a WatchManager helper. Any other id
 * treats f$0 as a String and prefixes it with a chunk-trailer heading line.
 */
package com.ixlanor.watch

import com.ixlanor.watch.storage.WatchDb

public class WatchManagerExternalSyntheticLambda3(
    @JvmField public val `$r8$classId`: Int,
    @JvmField public val `f$0`: Any?
) : Function0<Any?> {

    override fun invoke(): Any? {
        if (`$r8$classId` != 0) {
            return "Chunk trailer string to sign:\n" + (`f$0` as String)
        }
        return WatchManager.`$r8$lambda$ILNVmXfJabNVtPuumwkHdcPe_Ck`(`f$0` as WatchDb.DatabaseWatch)
    }
}
