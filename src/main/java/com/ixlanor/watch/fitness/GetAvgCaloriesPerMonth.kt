/*
 * Pairs a timestamp with a nullable calorie average that callers must null-check.
 */
package com.ixlanor.watch.fitness

data class GetAvgCaloriesPerMonth(
  val timestamp: Long,
  val avg_calories: Double?,
)
