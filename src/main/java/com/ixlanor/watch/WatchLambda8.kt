package com.ixlanor.watch

import com.ixlanor.watch.graphs.CircularProgressChart
import com.ixlanor.watch.utils.WatchLibResult

// Dispatches to one of several captured-value lambdas, chosen by classId.
class WatchLambda8(val classId: Int, val value: Any?) : Function0<Any?> {
    /**
     * value is cast only when invoked, so its type must match classId.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda8(value as WatchLibResult.Failure)
        else -> CircularProgressChart.lambda1(value as CircularProgressChart)
    }
}
