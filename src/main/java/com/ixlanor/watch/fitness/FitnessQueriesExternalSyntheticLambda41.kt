/*
 * Holds one captured value and routes by classId: 0 passes it as a Function2 with a SqlCursor to
 * FitnessQueries.cursorMapperLambda41, and others pass it as a FindPhone with a BasicView.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.watch.behaviour.types.FindPhone
import com.ixlanor.watch.display.BasicView

public class FitnessQueriesExternalSyntheticLambda41(
    // Selects which of the merged lambdas runs.
    public val classId: Int,
    public val captured: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.cursorMapperLambda41(captured as Function2<*, *, *>, o as SqlCursor)
            else -> FindPhone.`onBatchEventsTriggered$lambda$5`(captured as FindPhone, o as BasicView)
        }
    }
}
