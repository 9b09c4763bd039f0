/*
 * Function1 that casts its argument to SqlCursor and returns the FitnessQueries helper's result
 * for that cursor.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

class FitnessQueriesLambda240 : Function1<Any?, Any?> {
  override fun invoke(cursor: Any?): Any? = FitnessQueries.`$r8$lambda$ykKoTsa8HoT11Z6Fcubm7yUwi9g`(cursor as SqlCursor)
}
