/*
 * Invoking forwards the captured value either as a WatchFile to DisplayWatch for id 0 or as a
 * Throwable to RxJavaTwoGattDevice for any other id.
 */
package com.ixlanor.watch

import com.ixlanor.bluetooth.gatt.rxtwo.RxJavaTwoGattDevice
import com.ixlanor.watch.device.files.WatchFile

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda25(
    private val id: Int,
    private val captured: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        0 -> DisplayWatch.`$r8$lambda$t0uFjjdAEded1WCpLRjQKGM92IA`(captured as WatchFile)
        else -> RxJavaTwoGattDevice.`$r8$lambda$D8L01gtpIbqn2AiQJSOcq4A6dp4`(captured as Throwable)
    }
}
