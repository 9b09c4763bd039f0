/*
 * A debug fragment that lets a tester turn each what's-new badge on or off. ComposeContent builds
 * a Compose state map from the provider's flags and passes it to DebugWhatsNewBadgesScreen. Each
 * toggle first updates that map and then saves the change. Turning a badge on rewrites the
 * unseen-feature list in shared preferences directly. Turning it off goes through the provider's
 * markAsSeen instead.
 */
package com.ixlanor.secondo.screens.debugsettings

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateMapOf
import androidx.core.content.edit

import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.badge.WhatsNewBadgeProvider
import com.ixlanor.secondo.screens.ComposeFragment
import com.ixlanor.watch.storage.WhatsNewFeature
import com.ixlanor.watch.storage.WhatsNewStorage

class DebugWhatsNewBadgesFragment : ComposeFragment() {
    override val name: String = "DebugWhatsNewBadgesFragment"
    /**
     * Taken once, when the fragment is built, from the application-wide context rather than the
     * fragment's own.
     */
    private val storage = KronabyApplication.context.getSharedPreferences("whats_new_storage", Context.MODE_PRIVATE)

    private fun handleFeatureVisibility(feature: WhatsNewFeature, isVisible: Boolean) {
        when (isVisible) {
            true -> {
                // Puts the feature in front of the provider's current unseen list, and toSet()
                // drops a repeat while keeping first-seen order. For example, [SleepScore] +
                // [SleepScore, HealthTrends] is stored as [SleepScore, HealthTrends], so switching
                // a feature on twice stores it once.
                val whatsNewFeatures = listOf(feature) + WhatsNewBadgeProvider.unseenFeatures
                storage.edit {
                    putString(
                        "features_unseen",
                        WhatsNewStorage.encodeFeatureList(whatsNewFeatures.toSet().toList()),
                    )
                }
            }
            false -> WhatsNewBadgeProvider.markAsSeen(feature)
        }
    }

    @Composable
    override fun ComposeContent() {
        val provider = remember { WhatsNewBadgeProvider }
        // Remembered, so the provider's flags are read only on first composition. After that the
        // map changes only through toggles on this screen, and each change triggers recomposition.
        var map = remember {
            mutableStateMapOf(
                WhatsNewFeature.AccountHybrid to provider.showAccountHybrid,
                WhatsNewFeature.ActivityHistory to provider.showActivity,
                WhatsNewFeature.HealthTrends to provider.showTrend,
                WhatsNewFeature.SleepScore to provider.showSleepScore,
                WhatsNewFeature.AutoDetectWorkout to provider.showAutoDetect,
                WhatsNewFeature.PaceNotifications to provider.showPaceNotification,
            )
        }
        DebugWhatsNewBadgesScreen(
            map = map,
            onChange = { feature, isOn ->
                map[feature] = isOn
                this.handleFeatureVisibility(feature, isOn)
            },
            onBack = { mainController.goBack() },
        )
    }
}
