/*
 * classId 0 reads an uploaded-activity row from a cursor through FitnessQueries, and any other
 * classId returns Unit with no effect.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

class FitnessQueriesLambda191(val classId: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (classId) {
    // A non-cursor argument here fails with ClassCastException.
    0 -> FitnessQueries.`selectAllUploaded$lambda$69`(p1 as SqlCursor)
    // Leaves the engine configuration unchanged.
    else -> Unit
  }
}
