package com.ixlanor.watch.fitness

import com.ixlanor.secondo.behaviour.rememberthisspot.spots.SavedSpotsScreenKt
import com.ixlanor.watch.location.Spot

class FitnessQueriesLambda219(val classId: Int) : Function1<Any?, Any?> {
  // Several lambdas share this class; classId selects the body to run.
  override fun invoke(it: Any?): Any? {
    // Only 0 selects the Function1 branch; every other classId expects it to be a non-null Spot.
    return when (classId) {
      0 -> FitnessQueries.`$r8$lambda$QfHwS0BC1co46ziWu1GQMfWoll4`(it as Function1<*, *>)
      else -> SavedSpotsScreenKt.`$r8$lambda$_wIfutGfC77S9fFBMPPoiQ0KcQE`(it as Spot)
    }
  }
}
