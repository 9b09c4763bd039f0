/*
 * Holds a classId and one untyped value, which is either the FitnessQueries for reading a newer
 * device version or a six-argument configuration-item mapper.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.watch.model.notificationItems.ConfigurationItemQueries

class FitnessQueriesLambda210(
  val classId: Int,
  val second: Any?,
) : Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? = when (classId) {
    // The fallback's Function6 cast is unchecked, so argument types other than those declared fail
    // only when ConfigurationItemQueries calls the mapper.
    0 -> FitnessQueries.`getNewerDeviceVersion$lambda$94`(second as FitnessQueries, p1 as SqlCursor)
    else -> ConfigurationItemQueries.mapConfigurationItemRow(
        second as Function6<String, String, String, String, String?, Set<String>, Boolean>, p1 as SqlCursor)
  }
}
