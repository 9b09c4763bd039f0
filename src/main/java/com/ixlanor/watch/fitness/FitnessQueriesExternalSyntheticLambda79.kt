/*
 * Captures a FitnessQueries instance and three values, then binds them into the
 * SqlPreparedStatement given to invoke through FitnessQueries.bindLambda79.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

public class FitnessQueriesExternalSyntheticLambda79(
    public val queries: FitnessQueries,
    public val longValue: Long,
    public val stringValue: String,
    public val intValue: Int,
) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        val i = intValue
        val statement = o as SqlPreparedStatement
        // The call order differs from field order, because stringValue goes before longValue.
        return FitnessQueries.bindLambda79(queries, stringValue, longValue, i, statement)
    }
}
