/*
 * Holds a classId and one untyped value, which is either a cursor-to-SlopeInterval mapper for
 * reading not-uploaded rows or the WorkoutMetricsConfiguration that binds a metric view holder.
 */
package com.ixlanor.watch.fitness

import app.cash.sqldelight.db.SqlCursor
import com.ixlanor.secondo.screens.settings.configuration.MetricConfigurationViewHolder
import com.ixlanor.secondo.screens.settings.configuration.WorkoutMetricsConfiguration

class FitnessQueriesLambda200(
  val classId: Int,
  val third: Any?,
) : Function1<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? = when (classId) {
    // Both branches cast third and p1 together, so third and p1 must both match classId: a mapper
    // with a cursor, or a configuration with a view holder.
    0 -> FitnessQueries.`selectAllNotUploaded$lambda$80`(third as Function1<SqlCursor, SlopeInterval>, p1 as SqlCursor)
    else -> WorkoutMetricsConfiguration.bindMetricViewHolder(third as WorkoutMetricsConfiguration, p1 as MetricConfigurationViewHolder)
  }
}
