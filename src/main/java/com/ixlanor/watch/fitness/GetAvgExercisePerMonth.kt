/*
 * Pairs a timestamp with a nullable exercise-minute average that callers must null-check.
 */
package com.ixlanor.watch.fitness

data class GetAvgExercisePerMonth(
  val timestamp: Long,
  val avg_exercise_minutes: Double?,
)
