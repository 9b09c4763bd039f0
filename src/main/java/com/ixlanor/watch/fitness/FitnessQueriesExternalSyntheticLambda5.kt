/*
 * Routes by classId across three cases: 0 maps a SqlCursor through FitnessQueries.cursorLambda5,
 * and others above 1 pass a Flow to flowLambda.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.workout.utils.flowLambda
import kotlinx.coroutines.flow.Flow

public class FitnessQueriesExternalSyntheticLambda5(
    // Selects which of the merged lambdas runs.
    public val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.cursorLambda5(o as SqlCursor)
            // Returns Unit without a cast, so any argument, even null, is accepted.
            1 -> Unit
            else -> flowLambda(o as Flow<*>)
        }
    }
}
