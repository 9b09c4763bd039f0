/*
 * classId 0 passes a cursor-to-SlopeIntervalEntity mapper to the selectAllNotUploaded helper, and
 * any other classId returns Unit without touching its argument.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

class FitnessQueriesLambda199(val classId: Int) : Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? = when (classId) {
    0 -> FitnessQueries.`selectAllNotUploaded$lambda$79`(p1 as Function1<SqlCursor, SlopeIntervalEntity>)
    // Leaves the connection unchanged.
    else -> Unit
  }
}
