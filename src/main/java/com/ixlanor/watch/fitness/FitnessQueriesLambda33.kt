/*
 * Statement binder that stores a FitnessQueries instance, a datetime, a unix_offset and an id, and
 * passes them with the SqlPreparedStatement to a FitnessQueries helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda33(val `this$0`: FitnessQueries, val `$datetime`: Long, val `$unix_offset`: Long, val `$id`: String) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    val statement = p1 as SqlPreparedStatement
    // Argument order is id, datetime, unix_offset.
    return FitnessQueries.`$r8$lambda$m1qBcFIwSn0G2cDq9sqNZ5FSkV8`(`this$0`,
        `$id`, `$datetime`, `$unix_offset`, statement)
  }
}
