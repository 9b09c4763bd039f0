/*
 * Holds a FitnessQueries instance, a Long and a String until a prepared statement arrives, then
 * hands all four to the updateActivitySyncStatus helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda160(
  val second: FitnessQueries,
  val third: Long,
  val `value`: String,
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * The String goes in before the Long, which is not the constructor's order.
   */
  override fun invoke(p1: SqlPreparedStatement) = FitnessQueries.`updateActivitySyncStatus$lambda$47`(second, `value`, third, p1)
}
