/*
 * Wraps the selectAllWithStavaNumberNotSynced helper as a function that takes an ActivityType
 * cursor mapper and returns a FitnessActivityEntity.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor

class FitnessQueriesLambda161 : Function1<Function1<SqlCursor, ActivityType>, FitnessActivityEntity> {
  override fun invoke(p1: Function1<SqlCursor, ActivityType>) = FitnessQueries.`selectAllWithStavaNumberNotSynced$lambda$48`(p1)
}
