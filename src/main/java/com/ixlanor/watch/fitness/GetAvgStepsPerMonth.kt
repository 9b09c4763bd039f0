/*
 * Pairs a timestamp with a nullable step average that callers must null-check.
 */
package com.ixlanor.watch.fitness

data class GetAvgStepsPerMonth(
  val timestamp: Long,
  val avg_steps: Double?,
)
