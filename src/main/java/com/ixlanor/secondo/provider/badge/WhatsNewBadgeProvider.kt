/*
 * Decides which new-feature badges to show from the list of features not yet seen. Each Boolean
 * property reads that list from the watch manager's storage on every access, and some also require
 * a feature flag. The two flows instead watch the "features_unseen" preference in
 * "whats_new_storage" and emit again on each change. markAsSeen writes back through the same
 * storage the Boolean properties read.
 */
package com.ixlanor.secondo.provider.badge

import android.content.Context
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.provider.featureflags.FeatureFlag
import com.ixlanor.watch.provider.featureflags.FeatureFlagProvider
import com.ixlanor.watch.storage.WhatsNewFeature
import com.ixlanor.watch.storage.WhatsNewStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object WhatsNewBadgeProvider {
    private val storage: WhatsNewStorage = ProviderFactory.watch.watchManager.whatsNewStorage
    private val featureFlagProvider: FeatureFlagProvider = ProviderFactory.watch.watchManager.featureFlagProvider

    /**
     * Emits true while HealthTrends is in the stored unseen list and updates on each change;
     * nothing is emitted until the key exists.
     */
    val showTrendFlow = KronabyApplication.context.getSharedPreferences("whats_new_storage", Context.MODE_PRIVATE)
        .getUnseenFeaturesAsFlow("features_unseen")
        .map { features -> features.contains(WhatsNewFeature.HealthTrends) }

    val showSleepScoreFlow: Flow<Boolean> = KronabyApplication.context.getSharedPreferences("whats_new_storage", Context.MODE_PRIVATE)
        .getUnseenFeaturesAsFlow("features_unseen")
        .map { features -> features.contains(WhatsNewFeature.SleepScore) }

    private val hasDisplay: Boolean
        get() = ProviderFactory.watch.hasDisplay

    /**
     * Fetches the unseen list anew for each argument and is true if any given feature is in it;
     * with no arguments it is false.
     */
    private fun isVisible(vararg features: WhatsNewFeature): Boolean {
        return features.any { it in unseenFeatures }
    }

    val unseenFeatures: List<WhatsNewFeature>
        get() = storage.getUnseenFeatures()

    val showAccountHybrid: Boolean
        get() = isVisible(WhatsNewFeature.AccountHybrid)

    val showTrend: Boolean
        get() = isVisible(WhatsNewFeature.HealthTrends)

    val showPaceNotification: Boolean
        get() = isVisible(WhatsNewFeature.PaceNotifications) && featureFlagProvider.isFeatureEnabled(FeatureFlag.PaceNotification)

    val showAutoDetect: Boolean
        get() = isVisible(WhatsNewFeature.AutoDetectWorkout) && featureFlagProvider.isFeatureEnabled(FeatureFlag.AutodetectWorkout)

    val showSleepScore: Boolean
        get() = isVisible(WhatsNewFeature.SleepScore)

    val showHealthSettings: Boolean
        get() = showPaceNotification || showAutoDetect

    val showActivity: Boolean
        get() {
            // With a display the activity badge rolls up its sub-badges, so an unseen SleepScore
            // alone makes it true; without a display only ActivityHistory counts.
            return if (hasDisplay) {
                showTrend || showPaceNotification || showAutoDetect || showSleepScore
            } else {
                isVisible(WhatsNewFeature.ActivityHistory)
            }
        }

    fun markAsSeen(vararg features: WhatsNewFeature) {
        features.forEach {
            storage.markFeatureAsSeen(it)
        }
    }
}
