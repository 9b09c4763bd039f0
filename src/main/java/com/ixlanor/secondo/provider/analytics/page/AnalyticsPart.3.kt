package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Polymorphic serialization identifies each object by its class serial name rather than by value,
 * so renaming or moving one changes the serialized form.
 */
@Serializable
sealed class AnalyticsPart(val value: String) {

    @Serializable
    sealed class Calibration(value: String) : AnalyticsPart(value) {
        @Serializable
        data object Minute : Calibration("minute")
        @Serializable
        data object Second : Calibration("second")
        @Serializable
        data object RightSubdialHour : Calibration("right-subdial-hour")
    }

    @Serializable
    sealed class CallsTexts(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Calls : CallsTexts("calls")
        @Serializable
        data object Texts : CallsTexts("texts")
    }

    @Serializable
    sealed class Compose(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object Support : Compose("support")
        @Serializable
        data object LabsFeedback : Compose("labs-feedback")
        @Serializable
        data object DfuFailed : Compose("dfu-failed")
    }
}
