/*
 * Holds two untyped values and a classId, and uses them either to map a cursor row through
 * FitnessQueries or to bind two strings through ImportantAppQueries.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlPreparedStatement
import com.ixlanor.watch.model.notification.ImportantAppQueries

class FitnessQueriesLambda187(
  val third: Any?,
  val classId: Int,
  val second: Any?,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (classId) {
    // classId 0 needs third to be a four-argument function and second the FitnessQueries; any
    // other classId needs two strings and a prepared statement.
    0 -> FitnessQueries.`getActivityByUniqueKey$lambda$60`(third as Function4<*, *, *, *, *>, second as FitnessQueries, p1 as SqlCursor)
    else -> ImportantAppQueries.bindImportantAppValues(third as String, second as String, p1 as SqlPreparedStatement)
  }
}
