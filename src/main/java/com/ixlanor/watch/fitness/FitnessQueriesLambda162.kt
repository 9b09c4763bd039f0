/*
 * Wraps the selectAllWithUniqueKeyNotSynced helper as a function that takes a Status cursor mapper
 * and returns a FitnessActivityEntity.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

class FitnessQueriesLambda162 : Function1<Function1<SqlCursor, Status>, FitnessActivityEntity> {
  override fun invoke(p1: Function1<SqlCursor, Status>) = FitnessQueries.`selectAllWithUniqueKeyNotSynced$lambda$49`(p1)
}
