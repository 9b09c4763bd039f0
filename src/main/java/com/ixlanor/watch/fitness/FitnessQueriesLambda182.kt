/*
 * Holds a FitnessQueries instance and seven insert values until a prepared statement arrives, then
 * hands them all to the insertSlopePlot helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlPreparedStatement

class FitnessQueriesLambda182(
  val second: FitnessQueries,
  val `value`: String,
  val third: Long,
  val fourth: Int,
  val fifth: Double,
  val sixth: Double,
  val seventh: Double,
  val eighth: Double,
) : Function1<SqlPreparedStatement, Unit> {
  /**
   * Values go in constructor order, with the statement last.
   */
  override fun invoke(p1: SqlPreparedStatement) = FitnessQueries.`insertSlopePlot$lambda$30`(second, `value`, third, fourth, fifth, sixth, seventh, eighth, p1)
}
