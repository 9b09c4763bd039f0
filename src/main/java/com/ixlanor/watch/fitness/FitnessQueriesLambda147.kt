/*
 * Holds a FitnessQueries instance, a Long and a String, and passes them with the
 * SqlPreparedStatement to a helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda147(
    private val queries: FitnessQueries,
    private val longValue: Long,
    private val text: String,
) : (SqlPreparedStatement) -> Unit {
    /**
     * The helper receives text before longValue, the opposite of the constructor order.
     */
    override operator fun invoke(it: SqlPreparedStatement): Unit =
        FitnessQueries.`$r8$lambda$5Gr4RNo6IIhTPURPRtn0dc2Yb5M`(queries, text, longValue, it)
}
