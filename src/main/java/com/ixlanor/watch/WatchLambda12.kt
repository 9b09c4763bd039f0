package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

// Dispatches to one of several lambdas, chosen by classId.
class WatchLambda12(val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda12()
        // classId 1 returns this literal message and has no side effects.
        1 -> "sts refused to grant assumed role credentials from web identity"
        else -> AnalyticsPart.TipsAndTricks.FindPhone.lambda()
    }
}
