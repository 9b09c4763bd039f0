/*
 * Function1 whose classId picks the body. With 0, it maps a SqlCursor row through FitnessQueries
 * using a six-parameter mapper. With any other value, it passes the captured List and Function1,
 * plus the LazyListScope it receives, to HeartRateRefDeviceFragment.
 */
package com.ixlanor.watch.fitness

import androidx.compose.foundation.lazy.LazyListScope
import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.debugsettings.HeartRateRefDeviceFragment

class FitnessQueriesLambda227(val firstCapture: Any?, val classId: Int, val secondCapture: Any?) : Function1<Any?, Any?> {
  // Several lambdas share this class; classId selects the body to run.
  override fun invoke(p1: Any?): Any? {
    return when (classId) {
      0 -> {
        val queries = secondCapture as FitnessQueries
        val cursor = p1 as SqlCursor
        // Function6 has seven type arguments: six parameters and the result.
        FitnessQueries.`$r8$lambda$7ag2oQ8HmvVqBSTMtosXEPfJd9w`(firstCapture as Function6<*, *, *, *, *, *, *>, queries, cursor)
      }
      else -> {
        // In this branch secondCapture must be the Function1 and firstCapture the List, or a cast
        // fails.
        val function = secondCapture as Function1<*, *>
        val scope = p1 as LazyListScope
        HeartRateRefDeviceFragment.`$r8$lambda$QuqU5gQErCF4BYL0Ot103CROElI`(firstCapture as List<*>, function,
            scope)
      }
    }
  }
}
