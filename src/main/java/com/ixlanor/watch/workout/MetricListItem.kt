package com.ixlanor.watch.workout

/** The parts of the health dashboard that open a page: its settings, the daily goals, the last workout and each metric. */
enum class HealthDashboardItem { Settings, DailyGoals, Session, Steps, HeartRate, Sleep, Calories }

/** A metric's card on the health dashboard: today's [value], as shown, and the share of its goal reached, if it has one. */
data class MetricListItem<T>(val type: HealthDashboardItem, val value: T, val text: String, val progress: Float? = null)

/** Where the health dashboard's onboarding stands: it has no steps in the tree, so it is never running. */
sealed interface HealthOnboardingState {
    data object Inactive : HealthOnboardingState
}
