/*
 * Statement binder that stores a FitnessQueries instance, an id, a timestamp and a unixOffset for
 * a FitnessQueries helper that receives the SqlPreparedStatement.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda231(val `this$0`: FitnessQueries, val `$timestamp`: Long, val `$id`: String, val `$unixOffset`: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    val statement = p1 as SqlPreparedStatement
    // Argument order is id, timestamp, unixOffset, which differs from constructor order.
    return FitnessQueries.`$r8$lambda$s_JVhtvyDlEBAqJaeeZci8EMJIE`(`this$0`,
        `$id`, `$timestamp`, `$unixOffset`, statement)
  }
}
