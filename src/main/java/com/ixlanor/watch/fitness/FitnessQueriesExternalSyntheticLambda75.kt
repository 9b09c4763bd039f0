/*
 * Adapts FitnessQueries.valueLambda75 to Function1 by casting its argument to Double.
 */
package com.ixlanor.watch.fitness

public class FitnessQueriesExternalSyntheticLambda75 : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return FitnessQueries.valueLambda75(o as Double)
    }
}
