/*
 * Wraps one value so that a later no-argument call forwards it, by id, to a DisplayWatch helper or
 * to a DebugNotificationsFragment helper.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.debugsettings.DebugNotificationsFragment
import com.ixlanor.watch.device.files.FileDescriptor

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda24(
    private val id: Int,
    private val captured: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // The cast fails if the value does not match the type that the branch selected by the id
        // expects.
        0 -> DisplayWatch.`$r8$lambda$EfrCdQ8h9p1hoHODhmFu3_lhoJQ`(captured as FileDescriptor)
        else -> DebugNotificationsFragment.`$r8$lambda$uvBViuxGDUIHi1cCQNg0mM4jTFk`(captured as DebugNotificationsFragment)
    }
}
