/*
 * Carries a non-null interval index with nullable max, min and avg values.
 */
package com.ixlanor.watch.fitness

data class GetHeartrateIntervaled(
  val interval_index: Long,
  val max: Int?,
  val min: Int?,
  val avg: Double?,
)
