/*
 * Holds a classId and one untyped value, which is either a two-argument row mapper for slope
 * intervals or the DebugWatchThemeFragment that gets the selected index.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.debugsettings.DebugWatchThemeFragment

class FitnessQueriesLambda195(
  val classId: Int,
  val third: Any?,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (classId) {
    // The fallback casts p1 to a non-null Int, so a null argument fails there, unlike the Int?
    // casts in the other theme branches.
    0 -> FitnessQueries.`selectAllSlopeIntervalsForActivity$lambda$72`(third as Function2<*, *, *>, p1 as SqlCursor)
    else -> DebugWatchThemeFragment.onThemeIndexSelected(third as DebugWatchThemeFragment, p1 as Int)
  }
}
