/*
 * On invoke, id 0 sends the captured value as a FileDescriptor to DisplayWatch, and any other id
 * sends it as an AncsFilter to ResourceSynchronizer.
 */
package com.ixlanor.watch

import com.ixlanor.watch.device.files.FileDescriptor
import com.ixlanor.watch.display.ResourceSynchronizer
import com.ixlanor.watch.filter.AncsFilter

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda21(
    private val id: Int,
    private val captured: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        0 -> DisplayWatch.`$r8$lambda$1L13CvgteqfKpVipgoWEV0NDFQQ`(captured as FileDescriptor)
        else -> ResourceSynchronizer.`$r8$lambda$_hzM2AV2j2Vnk9yoGPUOPhxV62o`(captured as AncsFilter)
    }
}
