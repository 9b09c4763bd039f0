/*
 * Uses classId to choose: 0 reads a route-plot row from a cursor through FitnessQueries, and any
 * other classId passes a mapper function to ConfigurationItemQueries.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.watch.model.notificationItems.ConfigurationItemQueries

class FitnessQueriesLambda205(val classId: Int) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (classId) {
    0 -> FitnessQueries.`selectRoutePlots$lambda$87`(p1 as SqlCursor)
    else -> ConfigurationItemQueries.applyConfigurationItemMapper(p1 as Function1<*, *>)
  }
}
