/*
 * Names the switchable features and the query that reports whether one is on.
 */
package com.ixlanor.watch.provider.featureflags

enum class FeatureFlag {
    PaceNotification,
    AutodetectWorkout,
}

interface FeatureFlagProvider {
    fun isFeatureEnabled(feature: FeatureFlag): Boolean
}
