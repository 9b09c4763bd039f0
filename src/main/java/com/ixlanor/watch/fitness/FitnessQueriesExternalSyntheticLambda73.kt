/*
 * Holds one captured value and routes by classId: 0 passes it as a Function2 with a SqlCursor to
 * FitnessQueries.cursorMapperLambda73, and others pass it as a RememberThisSpot with a BasicView.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.watch.behaviour.types.RememberThisSpot
import com.ixlanor.watch.display.BasicView

public class FitnessQueriesExternalSyntheticLambda73(
    // Selects which of the merged lambdas runs.
    public val classId: Int,
    public val captured: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.cursorMapperLambda73(captured as Function2<*, *, *>, o as SqlCursor)
            else -> RememberThisSpot.`onBatchEventsTriggered$lambda$1`(captured as RememberThisSpot, o as BasicView)
        }
    }
}
