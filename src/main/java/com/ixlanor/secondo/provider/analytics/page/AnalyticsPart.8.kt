package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Serialization names each subclass by class name, not value, so renaming an object changes its
 * serialized form.
 */
@Serializable
public sealed class AnalyticsPart(public val value: String) {

    @Serializable
    public sealed class HealthType(private val type: String) : AnalyticsPart(type) {
        @Serializable public data object Steps : HealthType("steps")
        @Serializable public data object Sleep : HealthType("sleep")
        @Serializable public data object RestingHeartRate : HealthType("resting-heart-rate")
        @Serializable public data object FitnessIndex : HealthType("fitness-index")
        @Serializable public data object Workout : HealthType("workout")
        @Serializable public data object DailyGoal : HealthType("daily-goal")
        /**
         * Distinct from the HeartRate group below; outside HealthType, qualify which one is meant.
         */
        @Serializable public data object HeartRate : HealthType("heart-rate")
    }

    @Serializable
    public sealed class HeartRate(public val v: String) : AnalyticsPart(v) {
        @Serializable public data object GapsAndDottedGraphs : HeartRate("gaps-and-dotted-graphs")

        @Serializable public data object DetailedInfo : HeartRate("detailed-info")

        @Serializable public data object AverageHrGraph : HeartRate("average-hr-graph")
    }
}
