/*
 * Adapts FitnessQueries.cursorLambda67 to Function1 by casting its argument to a SqlDelight
 * SqlCursor.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

public class FitnessQueriesExternalSyntheticLambda67 : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return FitnessQueries.cursorLambda67(o as SqlCursor)
    }
}
