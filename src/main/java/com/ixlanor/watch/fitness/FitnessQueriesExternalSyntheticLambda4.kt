/*
 * Adapts the nine-argument FitnessQueries.rowLambda4 to Function9 by casting each untyped
 * argument, in order, to Long or Int.
 */
package com.ixlanor.watch.fitness

public class FitnessQueriesExternalSyntheticLambda4 :
    Function9<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        o: Any?, o1: Any?, o2: Any?, o3: Any?, o4: Any?, o5: Any?, o6: Any?, o7: Any?,
        o8: Any?,
    ): Any? {
        // A null or mistyped argument throws at its own cast.
        return FitnessQueries.rowLambda4(o as Long, o1 as Int, o2 as Int, o3 as Long,
            o4 as Int, o5 as Int, o6 as Int, o7 as Int, o8 as Int)
    }
}
