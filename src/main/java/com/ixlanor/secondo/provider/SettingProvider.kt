package com.ixlanor.secondo.provider

import android.content.Context

/** The app's own settings, kept in its preferences: whether the activity onboarding is done. */
class SettingProvider(context: Context) {
    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    var activityOnboardingCompleted: Boolean
        get() = preferences.getBoolean("activity_onboarding_completed", false)
        set(value) = preferences.edit().putBoolean("activity_onboarding_completed", value).apply()
}
