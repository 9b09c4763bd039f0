/*
 * Holds a FitnessQueries instance and fourteen values, of which only floatValue and intValue5 may
 * be null, until a SqlPreparedStatement arrives.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda138(
    private val queries: FitnessQueries,
    private val text: String,
    private val longValue1: Long,
    private val longValue2: Long,
    private val longValue3: Long,
    private val longValue4: Long,
    private val doubleValue: Double,
    private val intValue1: Int,
    private val intValue2: Int,
    private val intValue3: Int,
    private val intValue4: Int,
    private val flag: Boolean,
    private val longValue5: Long,
    private val floatValue: Float?,
    private val intValue5: Int?,
) : (SqlPreparedStatement) -> Unit {
    /**
     * Every value keeps its constructor order and the statement is appended last, so the helper's
     * parameter list must follow exactly this sequence.
     */
    override operator fun invoke(it: SqlPreparedStatement): Unit =
        FitnessQueries.`$r8$lambda$2RfvErUdhXaYp1YzJYdp9MQX_Vc`(queries, text, longValue1, longValue2, longValue3,
                longValue4, doubleValue, intValue1, intValue2, intValue3, intValue4, flag, longValue5, floatValue,
                intValue5, it)
}
