package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

// Dispatches to one of several lambdas, chosen by classId.
class WatchLambda13(val classId: Int) : Function0<Any?> {
    /**
     * Every classId except 0 selects the LostWatch branch.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda13()
        else -> AnalyticsPart.TipsAndTricks.LostWatch.lambda()
    }
}
