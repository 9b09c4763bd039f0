package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

// Feature subclasses of the analytics page hierarchy, one object per feature.
@Serializable
sealed class AnalyticsPart(val value: String) {

    /**
     * Sealed, so a when over Feature must cover every object; each object passes its hyphenated
     * key up as value.
     */
    @Serializable
    sealed class Feature(key: String) : AnalyticsPart(key) {
        /**
         * Serialization names each object by its fully qualified class name by default, so
         * renaming or moving one changes serialized output even if its key stays.
         */
        @Serializable
        data object FindPhone : Feature("find-phone")

        @Serializable
        data object MutePhone : Feature("mute-phone")

        @Serializable
        data object PhoneBattery : Feature("phone-battery")

        @Serializable
        data object HabitTracker : Feature("habit-tracker")

        @Serializable
        data object DayOfTheWeek : Feature("day-of-the-week")

        @Serializable
        data object SecondTime : Feature("second-time")

        @Serializable
        data object StopTime : Feature("stop-time")

        @Serializable
        data object RememberThisSpot : Feature("remember-this-spot")

        @Serializable
        data object OutOfRange : Feature("out-of-range")

        @Serializable
        data object Steps : Feature("steps")

        @Serializable
        data object Dice : Feature("dice")

        @Serializable
        data object Music : Feature("music")

        @Serializable
        data object Ifttt : Feature("ifttt")
    }
}
