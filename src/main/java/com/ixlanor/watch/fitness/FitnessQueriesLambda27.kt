/*
 * Statement binder that stores a FitnessQueries instance, an id and a datetimeBegin for a helper
 * that receives the SqlPreparedStatement.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda27(val `this$0`: FitnessQueries, val `$datetimeBegin`: Long, val `$id`: String) :
    Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    val statement = p1 as SqlPreparedStatement
    // The helper takes id before datetimeBegin.
    return FitnessQueries.`$r8$lambda$mdO5Wy6YqTaxcY_PvC1jW3ae7LM`(`this$0`,
        `$id`, `$datetimeBegin`, statement)
  }
}
