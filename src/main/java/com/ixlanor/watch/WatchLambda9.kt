package com.ixlanor.watch

import com.ixlanor.secondo.screens.workout.dailygoal.lambda
import com.ixlanor.watch.utils.WatchLibResult
import com.ixlanor.watch.workout.DailyGoalsProgressItem

// Dispatches to one of several captured-value lambdas, chosen by classId.
class WatchLambda9(val classId: Int, val value: Any?) : Function0<Any?> {
    /**
     * classId 0 needs a WatchLibResult.Failure; any other classId needs a DailyGoalsProgressItem.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Watch.lambda9(value as WatchLibResult.Failure)
        else -> lambda(value as DailyGoalsProgressItem)
    }
}
