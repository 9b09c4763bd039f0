/*
 * Uses classId to choose between two targets: 0 passes a cursor-to-entity mapper to the
 * selectPreviousWorkoutType helper, and any other classId formats a workout value string.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.workout.detail.WorkoutDetailsFragment

class FitnessQueriesLambda196(val classId: Int) : Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? = when (classId) {
    // The mapper cast is unchecked, so its real input and output types are checked only when it
    // runs.
    0 -> FitnessQueries.`selectPreviousWorkoutType$lambda$75`(p1 as Function1<SqlCursor, FitnessActivityEntity>)
    else -> WorkoutDetailsFragment.formatWorkoutValue(p1 as String)
  }
}
