/*
 * Holds two untyped values and a classId, and casts them to fit one of two targets when invoked:
 * FitnessQueries' track-plot row helper or addLicenseItems.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import androidx.compose.foundation.lazy.LazyListScope
import com.ixlanor.secondo.screens.settings.addLicenseItems

class FitnessQueriesLambda165(
  val third: Any?,
  val classId: Int,
  val second: Any?,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (classId) {
    // For classId 0, third must be a ten-argument function, second the FitnessQueries and p1 a
    // cursor; any other classId needs two lists and a LazyListScope.
    0 -> FitnessQueries.`selectAllTrackPlotsForActivity$lambda$55`(
        third as Function10<*, *, *, *, *, *, *, *, *, *, *>, second as FitnessQueries, p1 as SqlCursor)
    else -> addLicenseItems(third as List<*>, second as List<*>, p1 as LazyListScope)
  }
}
