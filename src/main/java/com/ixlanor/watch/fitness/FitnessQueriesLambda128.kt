/*
 * With classId 0, the argument is treated as a SqlCursor for a FitnessQueries helper. Any other
 * value expects an Int for a graphs-package helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

import com.ixlanor.watch.graphs.`$r8$lambda$N_SdE0njbUkk99hZtyVcJbiq3n8`

// classId picks which of the merged lambdas runs
class FitnessQueriesLambda128(private val classId: Int) : (Any?) -> Any? {
    override operator fun invoke(o: Any?): Any? =
        when (classId) {
            0 -> FitnessQueries.`$r8$lambda$27K9G9GxEENfuh8omAGOssjTPhc`(o as SqlCursor)
            else -> `$r8$lambda$N_SdE0njbUkk99hZtyVcJbiq3n8`(o as Int)
        }
}
