/*
 * Holds a FitnessQueries instance, a Long, a String and an Int until it is given a
 * SqlPreparedStatement.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda124(
    private val queries: FitnessQueries,
    private val longValue: Long,
    private val text: String,
    private val intValue: Int,
) : (SqlPreparedStatement) -> Unit {
    /**
     * The helper receives text ahead of longValue, unlike the constructor order, and the statement
     * last.
     */
    override operator fun invoke(it: SqlPreparedStatement): Unit =
        FitnessQueries.`$r8$lambda$LNHAoanMXaCycF6mtYkttAaM_xM`(queries, text, longValue, intValue, it)
}
