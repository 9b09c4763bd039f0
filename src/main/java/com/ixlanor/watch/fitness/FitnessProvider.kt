package com.ixlanor.watch.fitness

/** The app's fitness data. */
interface FitnessProvider {
    /** The user's profile as the watch is configured with it. */
    interface Profile {
        enum class Gender(val id: Int) { Male(0), Female(1), Other(2) }

        enum class Measurement(val id: Int) { Metric(0), Imperial(1) }
    }
}
