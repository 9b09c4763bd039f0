/*
 * Function1 whose classId picks one of two bodies. With 0, it maps a SqlCursor row through
 * FitnessQueries using a nine-parameter mapper. With any other value, it passes the Throwable it
 * receives, together with the captured Watch and FastModeProvider, to a FastModeProvider helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.watch.Watch
import com.ixlanor.watch.provider.FastModeProvider

class FitnessQueriesLambda220(val firstCapture: Any?, val classId: Int, val secondCapture: Any?) : Function1<Any?, Any?> {
  // Several lambdas share this class; classId selects the body to run.
  override fun invoke(p1: Any?): Any? {
    return when (classId) {
      0 -> {
        val queries = secondCapture as FitnessQueries
        val cursor = p1 as SqlCursor
        FitnessQueries.`$r8$lambda$YvOLqoPpGBb6c0yf9si6tFRpNzw`(firstCapture as Function9<*, *, *, *, *, *, *, *, *, *>, queries, cursor)
      }
      else -> {
        // Here secondCapture holds the provider and firstCapture holds the Watch.
        val provider = secondCapture as FastModeProvider
        val e = p1 as Throwable
        FastModeProvider.`$r8$lambda$nPO6wJLfw_GyNjlIf48bFK8BiwE`(firstCapture as Watch, provider, e)
      }
    }
  }
}
