/*
 * Pairs a timestamp with a nullable stand average that callers must null-check.
 */
package com.ixlanor.watch.fitness

data class GetAvgStandPerMonth(
  val timestamp: Long,
  val avg_stands: Double?,
)
