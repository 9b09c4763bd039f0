/*
 * Function1 with two bodies chosen by classId. With 0, it maps a SqlCursor row through
 * FitnessQueries using a nine-parameter mapper. With any other value, it passes the captured
 * FilterSettings.Allowed and MutableState, plus the Map it receives, to CallsFragment.
 */
package com.ixlanor.watch.fitness

import androidx.compose.runtime.MutableState
import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.settings.displaynotifications.CallsFragment
import com.ixlanor.watch.filter.FilterSettings

class FitnessQueriesLambda253(val firstCapture: Any?, val classId: Int, val secondCapture: Any?) : Function1<Any?, Any?> {
  // Several lambdas share this class; classId selects the body to run.
  override fun invoke(p1: Any?): Any? {
    return when (classId) {
      0 -> {
        val queries = secondCapture as FitnessQueries
        val cursor = p1 as SqlCursor
        FitnessQueries.`$r8$lambda$m4ZgVn5z3xs27vabN4c_JSTQy0Y`(firstCapture as Function9<*, *, *, *, *, *, *, *, *, *>, queries, cursor)
      }
      else -> {
        val state = secondCapture as MutableState<*>
        // The Map's key and value types are not checked by this cast, because only the Map type
        // itself is tested at run time.
        val map = p1 as Map<*, *>
        CallsFragment.`$r8$lambda$UInyoMcRARDL_ywQ6MIhhunDyRE`(firstCapture as FilterSettings.Allowed, state,
            map)
      }
    }
  }
}
