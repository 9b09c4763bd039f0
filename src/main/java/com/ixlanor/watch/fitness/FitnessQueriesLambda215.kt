/*
 * Wraps two captured values in a one-argument function, and classId picks its body. With 0, a
 * SqlCursor row goes to FitnessQueries together with a nine-parameter mapper. With any other
 * value, a Boolean and a WhatsNewFeature go to DebugWhatsNewBadgesFragmentKt.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.debugsettings.DebugWhatsNewBadgesFragmentKt
import com.ixlanor.watch.storage.WhatsNewFeature

class FitnessQueriesLambda215(val firstCapture: Function<*>, val secondCapture: Any?, val classId: Int) : Function1<Any?, Any?> {
  // Several lambdas share this class; classId selects the body to run.
  override fun invoke(p1: Any?): Any? {
    return when (classId) {
      0 -> {
        val queries = secondCapture as FitnessQueries
        val cursor = p1 as SqlCursor
        // Each cast throws ClassCastException if the captures don't fit this branch, so classId
        // must match how the object was built.
        FitnessQueries.`$r8$lambda$NjJxIgLXTFm0xLwxa8okDbpAILg`(firstCapture as Function9<*, *, *, *, *, *, *, *, *, *>, queries, cursor)
      }
      else -> {
        val booleanValue = p1 as Boolean
        DebugWhatsNewBadgesFragmentKt.`$r8$lambda$WE0fm7Wo9jT3_412bVtSRScpKO4`(firstCapture as Function2<*, *, *>,
            secondCapture as WhatsNewFeature, booleanValue)
      }
    }
  }
}
