/*
 * Adapts FitnessQueries.cursorLambda8 to Function1 by casting its argument to a SqlDelight
 * SqlCursor.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

public class FitnessQueriesExternalSyntheticLambda8 : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return FitnessQueries.cursorLambda8(o as SqlCursor)
    }
}
