/*
 * Turns the stored unseen-feature preference into a Flow of decoded lists, read again on each
 * change notification for the watched key.
 */
@file:JvmName("WhatsNewBadgeProviderKt")

package com.ixlanor.secondo.provider.badge

import android.content.SharedPreferences
import com.ixlanor.watch.storage.WhatsNewFeature
import com.ixlanor.watch.storage.WhatsNewStorage
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

private fun getFeatures(preferences: SharedPreferences): List<WhatsNewFeature> {
    // Always reads the "features_unseen" entry, whatever key the caller watches; a missing entry
    // is decoded from an empty string.
    return preferences.getString("features_unseen", "").orEmpty()
        .let { WhatsNewStorage.decodeFeatureList(it) }
}

// Emits the stored unseen features initially (if present) and whenever the given key changes.
internal fun SharedPreferences.getUnseenFeaturesAsFlow(key: String): Flow<List<WhatsNewFeature>> = callbackFlow {
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) {
            trySend(getFeatures(this@getUnseenFeaturesAsFlow))
        }
    }
    // The listener is registered before the first read, so a change made in between still produces
    // an emission.
    registerOnSharedPreferenceChangeListener(listener)
    if (contains(key)) {
        send(getFeatures(this@getUnseenFeaturesAsFlow))
    }
    // Removes the listener when collection ends; the unlimited buffer lets trySend from the
    // listener queue every value rather than drop it.
    awaitClose {
        unregisterOnSharedPreferenceChangeListener(listener)
    }
}.buffer(Channel.UNLIMITED)
