/*
 * Forwards its captured value on invoke, chosen by id, to a DisplayWatch helper or to a top-level
 * findphone function.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.behaviour.findphone.`$r8$lambda$FZ7ASIBtjROslsLwTFTEcRUXkh8`
import com.ixlanor.watch.device.files.WatchFile

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda26(
    private val id: Int,
    private val captured: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // Any id but 0 treats the value as a Function0<Unit> and passes it on.
        0 -> DisplayWatch.`$r8$lambda$ol_EjIV8gU9VwP5FNAmE7UJ02eo`(captured as WatchFile)
        else -> `$r8$lambda$FZ7ASIBtjROslsLwTFTEcRUXkh8`(captured as kotlin.jvm.functions.Function0<Unit>)
    }
}
