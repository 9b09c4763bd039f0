/*
 * Statement binder that stores a FitnessQueries instance, an id, a datetime and a durationMinutes,
 * then passes them with the SqlPreparedStatement to a FitnessQueries helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda228(val `this$0`: FitnessQueries, val `$datetime`: Long, val `$id`: String, val `$durationMinutes`: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    val statement = p1 as SqlPreparedStatement
    // The helper takes id first, then datetime and durationMinutes.
    return FitnessQueries.`$r8$lambda$SqcUn8gLlmihi6PfcO9Ick_sM0E`(`this$0`, `$id`, `$datetime`, `$durationMinutes`, statement)
  }
}
