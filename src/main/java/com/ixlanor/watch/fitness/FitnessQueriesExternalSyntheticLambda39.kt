/*
 * Adapts FitnessQueries.rowLambda39 to Function2 by casting its two arguments to Long and Int.
 */
package com.ixlanor.watch.fitness

public class FitnessQueriesExternalSyntheticLambda39 : Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? {
        return FitnessQueries.rowLambda39(o as Long, o1 as Int)
    }
}
