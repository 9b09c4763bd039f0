/*
 * Holds nullable lowMin and highMax integers, either of which may be null.
 */
package com.ixlanor.watch.fitness

data class GetHeartrateMinMaxByIdentifier(
  val lowMin: Int?,
  val highMax: Int?,
)
