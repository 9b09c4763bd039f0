/*
 * Decides which feature announcements to present and tracks what the user has dismissed. It keeps
 * two values in a named key-value store: an integer last-seen version and a JSON list of unseen
 * features. getUpdates filters the fixed catalogue against the stored version and adds every
 * returned feature to the unseen list. markFeatureAsSeen removes one feature, and markUpdateAsSeen
 * raises the stored version to the current one. The list is written and read only through the
 * companion's JSON helpers.
 */
package com.ixlanor.watch.storage

import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.strings.Key
import com.ixlanor.watch.strings.getAppString

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * hasDisplay is handed on as a predicate and checked each time an entry is tested, while
 * isMetricUnit is called only once, when the catalogue is first built.
 */
class WhatsNewStorage(
    storageFactory: StorageFactory,
    private val hasDisplay: () -> Boolean,
    private val isMetricUnit: () -> Boolean,
    private val hasActivityTracking: Boolean,
) {

    private val storage: BasicStorage = storageFactory.createStorage(STORAGE_NAME)

    /**
     * The value markUpdateAsSeen writes; here it equals the highest updateVersion in allUpdates,
     * which is 2.
     */
    private val version = 2

    /**
     * Built on first access, so every localized string and the kilometer-or-mile choice are
     * resolved once and kept for this instance's lifetime; a later unit change does not alter the
     * pace description.
     */
    private val allUpdates by lazy {
        listOf(
            WhatsNew(
                shouldShow = { hasActivityTracking },
                header = getAppString(Key.whats_new),
                subtitle = getAppString(Key.activity_history_title),
                description = getAppString(Key.whats_new_activity_history_body),
                lottie = "lottie_activity_history",
                updateVersion = 0,
                imageName = "activity_history_hybrid",
                feature = WhatsNewFeature.ActivityHistory,
            ),
            WhatsNew(
                shouldShow = { hasActivityTracking },
                header = getAppString(Key.whats_new),
                subtitle = getAppString(Key.user_account),
                description = getAppString(Key.whats_new_user_account_body),
                lottie = "lottie_user_account",
                updateVersion = 0,
                imageName = "account_hybrid",
                feature = WhatsNewFeature.AccountHybrid,
            ),
            WhatsNew(
                shouldShow = hasDisplay,
                header = getAppString(Key.whats_new),
                subtitle = getAppString(Key.auto_detect_workout),
                description = getAppString(Key.whats_new_auto_detect_workout_body),
                lottie = "lottie_auto_detect_workout",
                updateVersion = 1,
                imageName = "auto_detect_workout",
                feature = WhatsNewFeature.AutoDetectWorkout,
            ),
            WhatsNew(
                shouldShow = hasDisplay,
                header = getAppString(Key.whats_new),
                subtitle = getAppString(Key.whats_new_pace_notifications_header),
                description = getAppString(
                    Key.whats_new_pace_notifications_body,
                    getAppString(if (isMetricUnit()) Key.units_distance_kilometer else Key.units_distance_mile),
                ),
                lottie = "lottie_pace_notification",
                updateVersion = 1,
                imageName = "pace_notifications",
                feature = WhatsNewFeature.PaceNotifications,
            ),
            WhatsNew(
                shouldShow = hasDisplay,
                header = getAppString(Key.whats_new),
                subtitle = getAppString(Key.whats_new_health_trends_header),
                description = getAppString(Key.whats_new_health_trends_body),
                lottie = "lottie_health_trends",
                updateVersion = 1,
                imageName = "health_trends_steps",
                feature = WhatsNewFeature.HealthTrends,
            ),
            WhatsNew(
                shouldShow = hasDisplay,
                header = getAppString(Key.whats_new),
                subtitle = getAppString(Key.whats_new_sleep_score_title),
                description = getAppString(Key.whats_new_sleep_score_body),
                lottie = "lottie_whatsnew_fallback",
                updateVersion = 2,
                imageName = "sleep_score",
                feature = WhatsNewFeature.SleepScore,
            ),
        )
    }

    /**
     * A missing key reads as -1, which is lower than every updateVersion in the catalogue, so a
     * fresh store passes -1 to each entry's relevance check.
     */
    private var lastSeenVersion: Int
        get() = storage.getInt(KEY_LAST_SEEN) ?: -1
        private set(value) {
            storage.put(KEY_LAST_SEEN, value)
        }

    private fun setUnseenFeatures(value: List<WhatsNewFeature>) {
        storage.put(KEY_FEATURES_UNSEEN, encodeFeatureList(value))
    }

    fun getUnseenFeatures(): List<WhatsNewFeature> {
        // An absent key yields an empty list. A stored JSON null also yields an empty list through
        // decodeFeatureList, while malformed JSON makes the decode throw out of this call.
        return storage.getString(KEY_FEATURES_UNSEEN)?.let { decodeFeatureList(it) } ?: listOf()
    }


    /**
     * Returns the list of updates to show.
     *
     * This function will mark all features that are returned to be unseen.
     */
    fun getUpdates(): List<WhatsNew> {
        // The relevance rule itself lives in WhatsNew.isRelevant; it receives the stored version,
        // which stays the same until markUpdateAsSeen runs.
        val updatesToShow = allUpdates.filter { it.isRelevant(lastSeenVersion) }
        val currentUnseen = getUnseenFeatures()
        // toSet keeps first-occurrence order, so features already unseen stay first and duplicates
        // collapse; for example, stored [SleepScore] plus returned [HealthTrends, SleepScore] is
        // saved as [SleepScore, HealthTrends]. A feature removed by markFeatureAsSeen is added
        // again if a later call still returns it.
        setUnseenFeatures((currentUnseen + updatesToShow.map { it.feature }).toSet().toList())
        return updatesToShow
    }

    fun markFeatureAsSeen(feature: WhatsNewFeature) {
        // Removes every occurrence of the feature; if the feature is not in the list, the list is
        // unchanged but is still written back.
        setUnseenFeatures(getUnseenFeatures().filter { it != feature })
    }

    fun markUpdateAsSeen() {
        lastSeenVersion = version
    }

    companion object {
        const val STORAGE_NAME = "whats_new_storage"
        const val KEY_LAST_SEEN = "lastSeenVersion"
        const val KEY_FEATURES_UNSEEN = "features_unseen"

        /**
         * Writes a JSON array of WhatsNewFeature values using the default Json instance.
         */
        fun encodeFeatureList(features: List<WhatsNewFeature>): String {
            return Json.encodeToString(ListSerializer(WhatsNewFeature.serializer()), features)
        }

        fun decodeFeatureList(json: String): List<WhatsNewFeature> {
            // The nullable serializer accepts a literal null as well as an array, and maps null to
            // an empty list.
            return Json.decodeFromString(ListSerializer(WhatsNewFeature.serializer()).nullable, json) ?: listOf()
        }
    }
}
