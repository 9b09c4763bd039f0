/*
 * Carries one nullable Double named SUM, so readers must check for null.
 */
package com.ixlanor.watch.fitness

data class GetDistanceByIdentifierForWorkout(
  val SUM: Double?,
)
