/*
 * Routes one argument by classId to one of three targets: the FitnessQueries getAll helper for 0,
 * theme-option formatting for 1, and ImportantAppQueries' mapper for any other value.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.debugsettings.DebugWatchThemeFragment
import com.ixlanor.watch.model.notification.ImportantAppQueries

class FitnessQueriesLambda188(val classId: Int) : Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? = when (classId) {
    // The cast to a cursor-to-entity mapper is unchecked, so a mismatched function type shows up
    // only when the mapper is called.
    0 -> FitnessQueries.`getAll$lambda$61`(p1 as Function1<SqlCursor, FitnessActivityEntity>)
    // Int? lets null through to formatThemeOption.
    1 -> DebugWatchThemeFragment.formatThemeOption(p1 as Int?)
    else -> ImportantAppQueries.applyImportantAppMapper(p1 as Function1<*, *>)
  }
}
