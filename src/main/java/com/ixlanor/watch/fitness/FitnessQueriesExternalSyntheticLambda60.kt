/*
 * Routes by classId: 0 hands a Function1 to FitnessQueries.callbackLambda60, and any other value
 * hands a ReplyEntry to replyEntryLambda. It holds no state besides classId, so one instance can
 * serve repeated calls.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.screens.settings.displaynotifications.components.ReplyEntry
import com.ixlanor.secondo.screens.settings.displaynotifications.components.replyEntryLambda

public class FitnessQueriesExternalSyntheticLambda60(
    // Selects which of the merged lambdas runs.
    public val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.callbackLambda60(o as Function1<*, *>)
            else -> replyEntryLambda(o as ReplyEntry)
        }
    }
}
