/*
 * Function1 with two bodies chosen by classId. With 0, it maps a SqlCursor row through
 * FitnessQueries using a nine-parameter mapper. With any other value, it passes the captured
 * ChartTheme and ChartData, plus the Context it receives, to WorkoutHeartRateDetailFragmentKt.
 */
package com.ixlanor.watch.fitness

import android.content.Context
import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.workout.heartrate.WorkoutHeartRateDetailFragmentKt
import com.ixlanor.watch.graphs.ChartData
import com.ixlanor.watch.theme.ChartTheme

class FitnessQueriesLambda244(val firstCapture: Any?, val classId: Int, val secondCapture: Any?) : Function1<Any?, Any?> {
  // Several lambdas share this class; classId selects the body to run.
  override fun invoke(p1: Any?): Any? {
    return when (classId) {
      0 -> {
        val queries = secondCapture as FitnessQueries
        val cursor = p1 as SqlCursor
        FitnessQueries.`$r8$lambda$hgI72ou06DLjQPqx9zs5eRRuejU`(firstCapture as Function9<*, *, *, *, *, *, *, *, *, *>, queries, cursor)
      }
      else -> {
        // For this branch firstCapture must be a ChartTheme and secondCapture a ChartData,
        // otherwise a ClassCastException is thrown.
        val data = secondCapture as ChartData
        val context = p1 as Context
        WorkoutHeartRateDetailFragmentKt.`$r8$lambda$XsALjV6f8zmH7i0nWNn5Cr_91X8`(firstCapture as ChartTheme,
            data, context)
      }
    }
  }
}
