/*
 * Adapts FitnessQueries.rowLambda69 to Function2 by casting both arguments to Long.
 */
package com.ixlanor.watch.fitness

public class FitnessQueriesExternalSyntheticLambda69 : Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? {
        return FitnessQueries.rowLambda69(o as Long, o1 as Long)
    }
}
