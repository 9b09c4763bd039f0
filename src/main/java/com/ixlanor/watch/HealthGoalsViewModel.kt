package com.ixlanor.watch

import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.HealthGoals

/** The user's daily health goals: the default ones, as the app keeps no goals of its own yet. */
class HealthGoalsViewModel(@Suppress("unused") private val fitnessProvider: FitnessProvider) {
    fun getGoals(): HealthGoals = HealthGoals.default()
}
