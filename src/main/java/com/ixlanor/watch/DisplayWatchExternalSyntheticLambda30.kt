/*
 * Runs, on invoke, the DisplayWatch helper when id is 0 and the AnalyticsPart.Feature.FindPhone
 * helper for any other id.
 */
package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

@Suppress("FunctionName")
class DisplayWatchExternalSyntheticLambda30(
    private val id: Int,
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() = when (id) {
        0 -> DisplayWatch.`$r8$lambda$bKLabb3kVFviqAgx1RFAiZBX_5Q`()
        else -> AnalyticsPart.Feature.FindPhone.`$r8$lambda$mjffNbkKLMnw4VLUa23693O_WK4`()
    }
}
