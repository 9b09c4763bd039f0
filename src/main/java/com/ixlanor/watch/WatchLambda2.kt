package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import com.ixlanor.watch.graphs.Chart

// Dispatches to one of several lambdas, chosen by classId.
class WatchLambda2(val classId: Int) : Function0<Any?> {
    /**
     * classIds 0 and 1 are exact; any other value runs Chart.lambda1.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda2()
        1 -> AnalyticsPart.TipsAndTricks.VolumeControl.lambda()
        else -> Chart.lambda1()
    }
}
