/*
 * Holds a FitnessQueries instance, a Long and a String until a SqlPreparedStatement is supplied.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda151(
    private val queries: FitnessQueries,
    private val longValue: Long,
    private val text: String,
) : (SqlPreparedStatement) -> Unit {
    /**
     * Text is passed ahead of longValue, reversing the constructor order to match the helper.
     */
    override operator fun invoke(it: SqlPreparedStatement): Unit =
        FitnessQueries.`$r8$lambda$cjocgbXS1jie95uWgZ69Na_IsQY`(queries, text, longValue, it)
}
