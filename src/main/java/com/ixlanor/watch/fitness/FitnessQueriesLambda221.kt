/*
 * Statement binder that captures a FitnessQueries instance, an id and a Long value for a caller
 * that supplies the SqlPreparedStatement.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda221(val `this$0`: FitnessQueries, val `$value`: Long, val `$id`: String) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    val statement = p1 as SqlPreparedStatement
    // The helper takes id before value, the reverse of constructor order.
    return FitnessQueries.`$r8$lambda$Gyx7cVjkj98ZNlLxC4aB1Ol3MIk`(`this$0`, `$id`, `$value`, statement)
  }
}
