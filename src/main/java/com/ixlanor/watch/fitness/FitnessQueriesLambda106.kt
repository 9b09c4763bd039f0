/*
 * Passes each SqlCursor it receives to a FitnessQueries helper and returns whatever the helper
 * yields.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

class FitnessQueriesLambda106 : (SqlCursor) -> Any? {
    override operator fun invoke(it: SqlCursor): Any? = FitnessQueries.`$r8$lambda$lo__M23Ij2oYt9lIfR5HEu0t8Yw`(it)
}
