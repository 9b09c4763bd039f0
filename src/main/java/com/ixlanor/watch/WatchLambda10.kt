package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import com.ixlanor.watch.graphs.Chart

// Dispatches to one of several lambdas, chosen by classId.
class WatchLambda10(val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda10()
        // classId 1 returns the message string itself instead of invoking anything.
        1 -> "retrieving assumed credentials via web identity"
        2 -> AnalyticsPart.TipsAndTricks.Faq.lambda()
        else -> Chart.lambda3()
    }
}
