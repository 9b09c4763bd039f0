package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import com.ixlanor.watch.graphs.Chart

// Dispatches to one of several lambdas, chosen by classId.
class WatchLambda1(val classId: Int) : Function0<Any?> {
    /**
     * Only 0 and 1 match exactly; every other classId runs Chart.lambda0.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda1()
        1 -> AnalyticsPart.TipsAndTricks.SkipMusic.lambda()
        else -> Chart.lambda0()
    }
}
