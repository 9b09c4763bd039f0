/*
 * Pairs classId with a single captured value, arg0, whose required type depends on the branch
 * taken.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.watch.graphs.StackedBarChart
import com.ixlanor.watch.graphs.`$r8$lambda$Ba_D22T8dR7qO63J1I659GgZKzk`

// classId picks which of the merged lambdas runs
class FitnessQueriesLambda126(
    private val classId: Int,
    private val arg0: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(o: Any?): Any? =
        when (classId) {
            // With 0, arg0 must be a two-argument function and the input a SqlCursor. Otherwise
            // arg0 must be a StackedBarChart and the input an Int, or a cast throws.
            0 -> FitnessQueries.`$r8$lambda$zNP8QhiYTck_wJ5gG_IThcv5QBM`(arg0 as (Any?, Any?) -> Any?, o as SqlCursor)
            else -> `$r8$lambda$Ba_D22T8dR7qO63J1I659GgZKzk`(arg0 as StackedBarChart, o as Int)
        }
}
