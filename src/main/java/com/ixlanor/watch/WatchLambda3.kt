package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import com.ixlanor.watch.graphs.Chart

// Dispatches to one of several lambdas, chosen by classId.
class WatchLambda3(val classId: Int) : Function0<Any?> {
    /**
     * classIds 0 and 1 are exact; any other value runs Chart.lambda2.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda3()
        1 -> AnalyticsPart.TipsAndTricks.WearingTheWatch.lambda()
        else -> Chart.lambda2()
    }
}
