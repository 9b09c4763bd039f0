/*
 * Calls, on invoke, one of two argument-free helpers: the DisplayWatch one for id 0, and the
 * AnalyticsPart.Compose one for any other id.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda12(
    private val id: Int,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        0 -> DisplayWatch.`$r8$lambda$h6j2L53Lp3MbbNE5qxz0a_U6K3E`()
        else -> AnalyticsPart.Compose.`$r8$lambda$l05Gojw1PWNN4bf60DfQ3x302AI`()
    }
}
