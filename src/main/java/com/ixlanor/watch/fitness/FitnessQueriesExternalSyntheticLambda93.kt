/*
 * Captures one Long and binds it into the SqlPreparedStatement given to invoke: classId 0 uses
 * FitnessQueries.bindLambda93, and others use GeoLookupCacheQueries.bindLambda.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement
import com.ixlanor.watch.storage.cache.GeoLookupCacheQueries

public class FitnessQueriesExternalSyntheticLambda93(
    // Selects which of the merged lambdas runs.
    public val classId: Int,
    public val value: Long,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> FitnessQueries.bindLambda93(value, o as SqlPreparedStatement)
            else -> GeoLookupCacheQueries.bindLambda(value, o as SqlPreparedStatement)
        }
    }
}
