package com.ixlanor.watch

import com.ixlanor.secondo.provider.analytics.page.AnalyticsPart

// Dispatches to one of several lambdas, chosen by classId.
class WatchLambda7(val classId: Int) : Function0<Any?> {
    /**
     * Any nonzero classId runs WatchTutorial.Navigation.lambda.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda7()
        else -> AnalyticsPart.WatchTutorial.Navigation.lambda()
    }
}
