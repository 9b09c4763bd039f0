package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

// Dispatches to one of several lambdas, chosen by classId.
class WatchLambda0(val classId: Int) : Function0<Any?> {
    /**
     * Any classId other than 0 falls through to the else branch.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda0()
        else -> AnalyticsPart.TipsAndTricks.AccessTheActions.lambda()
    }
}
