/*
 * Holds a FitnessQueries instance and eleven values until a SqlPreparedStatement arrives, then
 * hands all of them, with the statement, to a FitnessQueries helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda104(
    private val queries: FitnessQueries,
    private val text: String,
    private val longValue: Long,
    private val intValue1: Int?,
    private val intValue2: Int?,
    private val intValue3: Int?,
    private val intValue4: Int?,
    private val intValue5: Int?,
    private val floatValue: Float?,
    private val intValue6: Int?,
    private val intValue7: Int?,
) : (SqlPreparedStatement) -> Unit {
    /**
     * Nullable Int and Float values are passed on unchanged, so the helper decides how to handle
     * null. The statement goes last.
     */
    override operator fun invoke(it: SqlPreparedStatement): Unit =
        FitnessQueries.`$r8$lambda$t5dk6nlJ4h2v8FzKplDglKTINwg`(queries, text, longValue, intValue1, intValue2,
                intValue3, intValue4, intValue5, floatValue, intValue6, intValue7, it)
}
