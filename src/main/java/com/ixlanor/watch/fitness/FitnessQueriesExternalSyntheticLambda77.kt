/*
 * Adapts FitnessQueries.callbackLambda77 to Function1 by casting its argument to a Function1.
 */
package com.ixlanor.watch.fitness

public class FitnessQueriesExternalSyntheticLambda77 : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return FitnessQueries.callbackLambda77(o as Function1<*, *>)
    }
}
