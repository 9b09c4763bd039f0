/*
 * A no-argument function that hands its captured value to one of two static helpers, chosen by id.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.behaviour.findphone.FindPhonePlugin
import com.ixlanor.watch.device.files.FileDescriptor

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda1(
    private val id: Int,
    private val captured: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // Only id 0 reaches DisplayWatch; every other id casts the value to FindPhonePlugin.
        0 -> DisplayWatch.`$r8$lambda$crCEZOtzpan2hyESnlb8qFvWc2o`(captured as FileDescriptor)
        else -> FindPhonePlugin.`$r8$lambda$MhYvbysAlFBVbbGdZ9Q0QvpiSZU`(captured as FindPhonePlugin)
    }
}
