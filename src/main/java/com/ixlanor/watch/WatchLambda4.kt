package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart
import com.ixlanor.watch.graphs.CircularProgressChart

// Dispatches to one of several lambdas, chosen by classId.
class WatchLambda4(val classId: Int) : Function0<Any?> {
    /**
     * Values other than 0 and 1 all run CircularProgressChart.lambda0.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda4()
        1 -> AnalyticsPart.WatchTutorial.lambda()
        else -> CircularProgressChart.lambda0()
    }
}
