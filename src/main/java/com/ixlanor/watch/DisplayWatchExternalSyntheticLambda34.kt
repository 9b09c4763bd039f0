/*
 * Holds two values and an id; invoke casts them and calls a DisplayWatch helper or a Vo2MaxPaints
 * helper, returning its result.
 */
package com.ixlanor.watch

import com.ixlanor.watch.device.files.FileDescriptor
import com.ixlanor.watch.display.Kanvas
import com.ixlanor.watch.sync.GetEditableFiles
import com.ixlanor.watch.theme.ChartColors
import com.ixlanor.watch.theme.Vo2MaxPaints

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda34(
    private val first: Any,
    private val id: Int,
    private val second: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // Id 0 needs a FileDescriptor with a GetEditableFiles; other ids need a Kanvas with
        // ChartColors.
        0 -> DisplayWatch.`$r8$lambda$1TR4tmRWd_Ee3MKWo9ECdQJu108`(first as FileDescriptor, second as GetEditableFiles)
        else -> Vo2MaxPaints.`$r8$lambda$ru_g7z3jdec8_s4l1kOC9_i3POs`(first as Kanvas, second as ChartColors)
    }
}
