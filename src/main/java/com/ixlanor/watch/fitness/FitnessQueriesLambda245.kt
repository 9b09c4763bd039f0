/*
 * Function1 with two bodies chosen by classId. With 0, it maps a SqlCursor row through
 * FitnessQueries using a six-parameter mapper. With any other value, it hands the captured
 * DemoModeProvider and TimePeriod, plus the TransactionWithoutReturn it receives, to a
 * DemoModeProvider helper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.TransactionWithoutReturn
import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.watch.provider.demo.DemoModeProvider

class FitnessQueriesLambda245(val firstCapture: Any?, val classId: Int, val secondCapture: Any?) : Function1<Any?, Any?> {
  // Several lambdas share this class; classId selects the body to run.
  override fun invoke(p1: Any?): Any? {
    return when (classId) {
      0 -> {
        val queries = secondCapture as FitnessQueries
        val cursor = p1 as SqlCursor
        FitnessQueries.`$r8$lambda$_sqHoFt_4tJ1f70jQoWKJOd8qg4`(firstCapture as Function6<*, *, *, *, *, *, *>, queries, cursor)
      }
      else -> {
        val period = secondCapture as TimePeriod
        // The argument here is the running transaction, not a cursor, so this body must be passed
        // where a transaction block is expected.
        val transaction = p1 as TransactionWithoutReturn
        DemoModeProvider.`$r8$lambda$YND_Cr_gFagruGp0e3wwpaXSSpU`(firstCapture as DemoModeProvider, period, transaction)
      }
    }
  }
}
