package com.ixlanor.secondo.provider.analytics.page

import kotlinx.serialization.Serializable

/**
 * Serialized form records each object's qualified class name, not value, so renaming or moving a
 * subclass changes its serialized output.
 */
@Serializable
sealed class AnalyticsPart(val value: String) {

    @Serializable
    sealed class NewPasswordResetPassword(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object NewPassword : NewPasswordResetPassword("new-password")
        @Serializable
        data object ResetPassword : NewPasswordResetPassword("reset-password")
    }

    @Serializable
    sealed class Notifications(val v: String) : AnalyticsPart(v) {
        @Serializable
        data object AddImportantApp : Notifications("add-important-app")
        @Serializable
        data object AddPerson : Notifications("add-person")
        @Serializable
        data object AllCalls : Notifications("all-calls")
        @Serializable
        data object AllTexts : Notifications("all-texts")
    }
}
