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
        /** Until the user sets goals: 10000 steps, 12 stand hours and 30 exercise minutes. */
        fun default() = HealthGoals(10000, 12, 30)
    }
}
