/*
 * Tracks the current privacy policy and the one the user last accepted, each stored as JSON in a
 * named key-value storage. shouldShowUpdate compares their major numbers, and
 * setCurrentPolicyVersion and markUpdateAsAccepted update each side. When no accepted policy is
 * stored, construction derives one from the account creation time and a version stored under an
 * older key.
 */
package com.ixlanor.watch.storage

import com.ixlanor.watch.device.StorageFactory
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlin.math.max

class PrivacyPolicyStorage(
    storageFactory: StorageFactory,
    accountCreatedTime: Long,
) {
    private val storage = storageFactory.createStorage(STORAGE_NAME)

    private val version1ReleaseTimestamp = 1710370800000L

    @Serializable
    data class VersionedPrivacyPolicy(
        val major: Int,
        val minor: Int,
        val url: String,
    )

    /**
     * Falls back to LAST_KNOWN_POLICY while nothing is stored, without writing it.
     */
    internal var currentPolicy: VersionedPrivacyPolicy
        get() {
            val serialized = storage.getString(KEY_CURRENT_PRIVACY_POLICY)
            return if (serialized != null) {
                serialized.let(Json::decodeFromString)
            } else {
                LAST_KNOWN_POLICY
            }
        }
        private set(value) {
            storage.put(KEY_CURRENT_PRIVACY_POLICY, Json.encodeToString(value))
        }

    internal var lastAcceptedPolicy: VersionedPrivacyPolicy?
        get() {
            return storage.getString(KEY_LAST_ACCEPTED_PRIVACY_POLICY)?.let(Json::decodeFromString)
        }
        private set(value) {
            storage.put(KEY_LAST_ACCEPTED_PRIVACY_POLICY, Json.encodeToString(value))
        }

    internal var policyUpdateNotificationShown: Boolean
        get() = storage.getBoolean(KEY_POLICY_UPDATE_NOTIFICATION_SHOWN) ?: false
        set(value) = storage.put(KEY_POLICY_UPDATE_NOTIFICATION_SHOWN, value)

    /**
     * Only major numbers count: accepted 1.0 with current 1.3 gives false, current 2.0 gives true,
     * and nothing accepted gives true.
     */
    val shouldShowUpdate: Boolean
        get() {
            val lastAccepted = lastAcceptedPolicy
            return lastAccepted == null || lastAccepted.major < currentPolicy.major
        }

    fun markUpdateAsAccepted(privacyPolicy: VersionedPrivacyPolicy) {
        lastAcceptedPolicy = privacyPolicy
    }

    fun setCurrentPolicyVersion(policy: VersionedPrivacyPolicy): Boolean {
        val existingPolicy = currentPolicy
        // Compares all three fields, url included; a policy equal to the fallback returns false
        // and stores nothing.
        val changed = existingPolicy != policy
        if (changed) {
            currentPolicy = policy
        }
        return changed
    }

    companion object {
        const val STORAGE_NAME = "privacy_policy_update_storage"
        const val KEY_CURRENT_PRIVACY_POLICY = "currentPrivacyPolicy"
        const val KEY_LAST_ACCEPTED_PRIVACY_POLICY = "lastAcceptedPrivacyPolicy"
        const val KEY_POLICY_UPDATE_NOTIFICATION_SHOWN = "policyUpdateNotificationShown"
        const val KEY_LAST_SEEN_VERSION_OLD = "lastSeenVersion"

        internal val LAST_KNOWN_POLICY = VersionedPrivacyPolicy(
            major = 1,
            minor = 0,
            url = "https://www.brand.example/connected-watches-privacy-policy/",
        )
    }

    /**
     * Runs after the initializers above it, so storage and version1ReleaseTimestamp are already
     * set; it writes only once, because lastAcceptedPolicy is non-null afterwards.
     */
    init {
        if (lastAcceptedPolicy == null) {
            // Accounts created after the version 1 release count as having accepted version 1
            val isV1User = accountCreatedTime > version1ReleaseTimestamp
            // A version saved under the old key is taken into account as well and removed once read
            val version = storage.getInt(KEY_LAST_SEEN_VERSION_OLD)?.also {
                storage.remove(KEY_LAST_SEEN_VERSION_OLD)
            }

            // compareTo(false) gives 1 for a newer account and 0 otherwise; with no old version
            // stored, a newer account gets major 1 and an older one major 0, so only the older one
            // sees the update while the current major is 1.
            val lastSeenVersion = max(isV1User.compareTo(false), version ?: -1)

            markUpdateAsAccepted(VersionedPrivacyPolicy(lastSeenVersion, 0, LAST_KNOWN_POLICY.url))
        }
    }
}
