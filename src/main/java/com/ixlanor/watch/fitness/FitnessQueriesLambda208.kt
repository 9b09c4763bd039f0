/*
 * Wraps the getRoutePlotsEntity helper, which turns an ExpectedPlot cursor mapper into a list of
 * ExpectedPlot.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

class FitnessQueriesLambda208 : Function1<Function1<SqlCursor, ExpectedPlot>, List<ExpectedPlot>> {
  override fun invoke(p1: Function1<SqlCursor, ExpectedPlot>) = FitnessQueries.`getRoutePlotsEntity$lambda$89`(p1)
}
