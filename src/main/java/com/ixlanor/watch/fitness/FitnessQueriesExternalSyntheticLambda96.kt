/*
 * Casts its argument to Function1, then classId 0 calls FitnessQueries.callbackLambda96, and any
 * other value calls GeoLookupCacheQueries.callbackLambda.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.storage.cache.GeoLookupCacheQueries

public class FitnessQueriesExternalSyntheticLambda96(
    // Selects which of the merged lambdas runs.
    public val classId: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        val i = classId
        // The cast comes before the branch, so a non-function argument fails for every classId.
        val function = o as Function1<*, *>
        return when (i) {
            0 -> FitnessQueries.callbackLambda96(function)
            else -> GeoLookupCacheQueries.callbackLambda(function)
        }
    }
}
