package com.ixlanor.watch.fitness

/** The user's body data the watch's fitness algorithms take: height in mm, weight in g, birth date in epoch ms. */
data class FitnessConfig(
    val height: Int?,
    val weight: Int?,
    val dateOfBirthTs: Long?,
    val gender: Int?,
    val measurement: Int?,
)

/** Daily targets: steps, stand hours, exercise minutes. */
data class HealthGoals(val steps: Int, val stand: Int, val exercise: Int) {
    companion object {
        /** The goals a user starts with: 10 000 steps, 12 hours with some standing, 30 minutes of exercise. */
        fun default() = HealthGoals(steps = 10_000, stand = 12, exercise = 30)
    }
}
