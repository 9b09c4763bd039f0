/*
 * Routes by classId: 0 hands a Function1 to FitnessQueries.callbackLambda44, and any other value
 * hands a Long to a DebugStepsChartFragment hasCustomScale helper.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.screens.debugsettings.graphs.DebugStepsChartFragment

public class FitnessQueriesExternalSyntheticLambda44(
    // Selects which of the merged lambdas runs.
    public val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.callbackLambda44(o as Function1<*, *>)
            else -> DebugStepsChartFragment.`_get_hasCustomScale_$lambda$23`(o as Long)
        }
    }
}
