/*
 * Adapts FitnessQueries.rowLambda45 to Function2 by casting its arguments to Long and Double.
 */
package com.ixlanor.watch.fitness

public class FitnessQueriesExternalSyntheticLambda45 : Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? {
        return FitnessQueries.rowLambda45(o as Long, o1 as Double)
    }
}
