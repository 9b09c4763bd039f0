package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

@Serializable
sealed class AnalyticsPart(val value: String) {

    /**
     * Each subtype passes its string up, so value and v always hold the same text, for example
     * "sign-in" for SignIn.
     */
    @Serializable
    sealed class Alternatives(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object SignIn : Alternatives("sign-in")

        @Serializable
        data object SignUp : Alternatives("sign-up")

        @Serializable
        data object ConfirmAccount : Alternatives("confirm-account")
    }

    /**
     * Calibration strings follow the same lowercase hyphenated form as Alternatives.
     */
    @Serializable
    sealed class Calibration(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object LeftSubdialHour : Calibration("left-subdial-hour")

        @Serializable
        data object CenterSubdialHour : Calibration("center-subdial-hour")

        @Serializable
        data object CenterSubdialMinute : Calibration("center-subdial-minute")

        @Serializable
        data object Hour : Calibration("hour")
    }
}
