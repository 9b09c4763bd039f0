/*
 * Function1 with two bodies chosen by classId. With 0, it maps a SqlCursor row through
 * FitnessQueries using a nine-parameter mapper. With any other value, it passes the captured
 * ChartTheme and ChartData, plus the Context it receives, to WorkoutSleepDetailFragmentKt.
 */
package com.ixlanor.watch.fitness

import android.content.Context
import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.workout.sleep.WorkoutSleepDetailFragmentKt
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.theme.ChartTheme

class FitnessQueriesLambda29(val firstCapture: Any?, val classId: Int, val secondCapture: Any?) : Function1<Any?, Any?> {
  // Several lambdas share this class; classId selects the body to run.
  override fun invoke(p1: Any?): Any? {
    return when (classId) {
      0 -> {
        val queries = secondCapture as FitnessQueries
        val cursor = p1 as SqlCursor
        FitnessQueries.`$r8$lambda$vUOYvqBeRvd8vXodjpxpwGa5uWQ`(firstCapture as Function9<*, *, *, *, *, *, *, *, *, *>, queries, cursor)
      }
      else -> {
        // For this branch firstCapture must be a ChartTheme and secondCapture a ChartData,
        // otherwise a ClassCastException is thrown.
        val data = secondCapture as ChartData
        val context = p1 as Context
        WorkoutSleepDetailFragmentKt.`$r8$lambda$hQ5MM4bEyCmBqfuhn_Gm9xvEZ0w`(firstCapture as ChartTheme, data,
            context)
      }
    }
  }
}
