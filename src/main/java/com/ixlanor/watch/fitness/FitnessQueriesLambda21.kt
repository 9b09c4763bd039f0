/*
 * Holds a FitnessQueries instance and nine activity values, two of them nullable Floats, until a
 * prepared statement arrives, then passes them all to the insertActivity helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda21(
  val second: FitnessQueries,
  val third: String,
  val fourth: Long,
  val fifth: Double,
  val sixth: Double,
  val seventh: Float,
  val eighth: Double,
  val ninth: Boolean,
  val tenth: Float?,
  val eleventh: Float?,
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Arguments go in constructor order with the statement last, so nulls in the nullable Floats
   * reach the helper as they are.
   */
  override fun invoke(p1: SqlPreparedStatement) =
      FitnessQueries.`insertActivity$lambda$27`(second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, eleventh, p1)
}
