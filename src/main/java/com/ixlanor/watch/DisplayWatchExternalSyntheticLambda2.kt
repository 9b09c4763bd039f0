/*
 * Captures two values and an id and, on invoke, casts both to the chosen helper's parameter types
 * before passing them on.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.screens.onboarding.OnboardingLoginFragment
import com.ixlanor.watch.device.FileResult
import com.ixlanor.watch.device.files.FileDescriptor
import kotlinx.coroutines.internal.ContextScope

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda2(
    private val first: Any,
    private val id: Int,
    private val second: Any,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        // For id 0 the pair must be a FileDescriptor and a FileResult; otherwise it must be a
        // ContextScope and an OnboardingLoginFragment.
        0 -> DisplayWatch.`$r8$lambda$sRnRyhAIhJSGZ_2a0SL9iTbLUmM`(first as FileDescriptor, second as FileResult)
        else -> OnboardingLoginFragment.`$r8$lambda$md8if2_qlgRd8zGKfJov0ycslsI`(first as ContextScope, second as OnboardingLoginFragment)
    }
}
