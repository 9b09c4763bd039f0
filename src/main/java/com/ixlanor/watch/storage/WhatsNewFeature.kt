/*
 * Lists the features that a WhatsNew entry can announce, each tied to a dotted string id,
 * serializable with kotlinx.serialization.
 */
package com.ixlanor.watch.storage

import kotlinx.serialization.Serializable

@Serializable
public enum class WhatsNewFeature(public val id: String) {
    AccountHybrid("account.hybrid"),
    ActivityHistory("activity.history"),
    HealthTrends("health.trends"),
    PaceNotifications("workout.pacenotifications"),
    AutoDetectWorkout("workout.autodetect"),
    SleepScore("health.sleepscore")
}
