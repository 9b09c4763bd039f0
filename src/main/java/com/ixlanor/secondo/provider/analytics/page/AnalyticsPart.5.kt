package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Sealed, so every subclass must sit in this package and module, letting serialization and
 * when-checks know them all.
 */
@Serializable
public sealed class AnalyticsPart(public val value: String) {
    // A watch feature; v holds the same feature key that is passed on as the part's value.
    @Serializable
    public sealed class Feature(public val v: String) : AnalyticsPart(v) {

        @Serializable
        public data object Date : Feature("date")

        @Serializable
        public data object Alarm : Feature("alarm")

        @Serializable
        public data object Camera : Feature("camera")

        @Serializable
        public data object Counter : Feature("counter")

        /**
         * The key is hyphenated; value carries this string, never the object name.
         */
        @Serializable
        public data object DailyHundred : Feature("daily-hundred")
    }

}
