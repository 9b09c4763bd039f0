package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Serialized by each object's class name rather than its value, so renaming or moving an object
 * changes its serialized form.
 */
@Serializable
sealed class AnalyticsPart(val value: String) {

    @Serializable
    sealed class Feature(value: String): AnalyticsPart(value) {

        @Serializable
        data object Stopwatch : Feature("stopwatch")
        @Serializable
        data object Timer : Feature("timer")
        @Serializable
        data object Weather : Feature("weather")
        @Serializable
        data object Worldtime : Feature("worldtime")
        @Serializable
        data object Webhook : Feature("webhook")
        @Serializable
        data object WalkMeHome : Feature("walk-me-home")
        @Serializable
        data object Workout : Feature("workout")
        @Serializable
        data object WatchBattery : Feature("watch-battery")
    }

    @Serializable
    sealed class HealthType(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Calories : HealthType("calories")
    }
}
