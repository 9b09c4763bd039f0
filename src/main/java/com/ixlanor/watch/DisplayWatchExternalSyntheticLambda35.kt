/*
 * Pairs two values with an id so that invoke can call a DisplayWatch helper for id 0 or a
 * Vo2MaxPaints helper for any other id.
 */
package com.ixlanor.watch

import com.ixlanor.watch.device.files.FileDescriptor
import com.ixlanor.watch.device.files.ReadFileResult
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.Vo2MaxPaints

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda35(
    private val first: Any,
    private val id: Int,
    private val second: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // Here the second value must be the Failure case of ReadFileResult, so any other result
        // fails the cast.
        0 -> DisplayWatch.`$r8$lambda$pBVMezg85Dy9fYOcWXGt_Uqvg9Q`(first as FileDescriptor, second as ReadFileResult.Failure)
        else -> Vo2MaxPaints.`$r8$lambda$as1PBkuSVRQ6yiwm5c7HLZM6o6w`(first as Kanvas, second as ChartColors)
    }
}
