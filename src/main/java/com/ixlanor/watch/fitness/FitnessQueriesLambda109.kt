/*
 * With classId 0, the argument goes as a SqlCursor to a FitnessQueries helper. Any other value
 * returns the argument itself, once it has been checked to be Encodable.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import aws.smithy.kotlin.runtime.text.encoding.Encodable

// classId picks which of the merged lambdas runs
class FitnessQueriesLambda109(private val classId: Int) : (Any?) -> Any? {
    override operator fun invoke(o: Any?): Any? =
        when (classId) {
            0 -> FitnessQueries.`$r8$lambda$_crUHaV2BxYoi9mYLB39UpRtggw`(o as SqlCursor)
            else -> o as Encodable
        }
}
