/*
 * Forwards its captured value on invoke, either as a FileDescriptor to DisplayWatch for id 0 or as
 * a String to ResourceSynchronizer for any other id.
 */
package com.ixlanor.watch

import com.ixlanor.watch.device.files.FileDescriptor
import com.ixlanor.watch.display.ResourceSynchronizer

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda18(
    private val id: Int,
    private val captured: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        0 -> DisplayWatch.`$r8$lambda$451dyUuiIpA0qhisjzsF1ZsDfJg`(captured as FileDescriptor)
        else -> ResourceSynchronizer.`$r8$lambda$h4aemM2T5I2_lOfPm9dHfkAZHyY`(captured as String)
    }
}
