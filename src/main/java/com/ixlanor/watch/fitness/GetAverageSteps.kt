/*
 * Holds one nullable average step value, so callers must handle null.
 */
package com.ixlanor.watch.fitness

data class GetAverageSteps(
  val avg_steps: Double?,
)
