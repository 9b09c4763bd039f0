package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Sealed, so kotlinx.serialization knows every subtype and tells instances apart by class rather
 * than by value.
 */
@Serializable
sealed class AnalyticsPart {

    @Serializable
    sealed class Notifications(val value: String) : AnalyticsPart() {

        @Serializable
        data object Calendar : Notifications("calendar")

        @Serializable
        data object ImportantApp : Notifications("important-app")

        @Serializable
        data object Person : Notifications("person")

        @Serializable
        data object Ifttt : Notifications("ifttt")

        @Serializable
        data object SilentAlarm : Notifications("silent-alarm")

        @Serializable
        data object MagicWord : Notifications("magic-word")

        @Serializable
        data object StepGoal : Notifications("step-goal")

        @Serializable
        data object GetMoving : Notifications("get-moving")

        @Serializable
        data object OutOfRange : Notifications("out-of-range")
    }

    @Serializable
    sealed class TipsAndTricks(val value: String) : AnalyticsPart()
}
