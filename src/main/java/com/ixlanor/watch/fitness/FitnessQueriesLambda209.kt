/*
 * Uses classId to choose between two targets: 0 passes a Gear cursor mapper to the selectGear
 * helper, and any other classId sets up the rate limiter on a Ktor client plugin builder.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.watch.account.strava.setUpRateLimiterPlugin
import io.ktor.client.plugins.api.ClientPluginBuilder

class FitnessQueriesLambda209(val classId: Int) : Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? = when (classId) {
    // The unchecked cast means a mapper with the wrong types fails only when it is applied to a
    // row.
    0 -> FitnessQueries.`selectGear$lambda$91`(p1 as Function1<SqlCursor, Gear>)
    else -> setUpRateLimiterPlugin(p1 as ClientPluginBuilder<*>)
  }
}
