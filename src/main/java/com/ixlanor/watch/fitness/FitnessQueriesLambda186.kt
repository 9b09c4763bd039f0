/*
 * Uses value to choose: 0 passes the argument, cast to a function, to FitnessQueries'
 * getActivityByUniqueKey helper, and any other value formats a theme index.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.secondo.screens.debugsettings.DebugWatchThemeFragment

class FitnessQueriesLambda186(val `value`: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (`value`) {
    // The fallback's Int? cast lets null through to formatThemeIndex.
    0 -> FitnessQueries.`getActivityByUniqueKey$lambda$59`(p1 as Function1<*, *>)
    else -> DebugWatchThemeFragment.formatThemeIndex(p1 as Int?)
  }
}
