/*
 * Keeps end-of-life state in one named key-value storage: a hash of the last status request
 * parameters, the last status received, and two notification-shown flags.
 * updateCurrentRequestParamsHash ties the cached status to those parameters and drops it when
 * their hash changes. Every property reads or writes storage directly, with no copy held in
 * memory.
 */
package com.ixlanor.watch.storage

import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusParams
import com.ixlanor.commoncloud.data.rest.AppEndOfLifeStatusResponse
import com.ixlanor.watch.device.StorageFactory
import kotlinx.serialization.json.Json

class EndOfLifeStorage(storageFactory: StorageFactory) {
    private val storage = storageFactory.createStorage(STORAGE_NAME)
    /**
     * Unknown keys in a stored status are ignored on decode, and default values are written on
     * encode.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * Setting null removes the key instead of storing a value.
     */
    private var lastRequestParamHash: String?
        get() = storage.getString(KEY_LAST_REQUEST_PARAM_HASH)
        set(value) {
            if (value != null) storage.put(KEY_LAST_REQUEST_PARAM_HASH, value) else storage.remove(KEY_LAST_REQUEST_PARAM_HASH)
        }

    /**
     * Decoded from JSON on every read; setting null removes the key.
     */
    var lastReceivedStatus: AppEndOfLifeStatusResponse.EoLStatus?
        get() = storage.getString(KEY_LAST_RECEIVED_STATUS)?.let(json::decodeFromString)
        set(value) {
            if (value != null) storage.put(KEY_LAST_RECEIVED_STATUS, json.encodeToString(value))
            else storage.remove(KEY_LAST_RECEIVED_STATUS)
        }

    fun clearNotificationShownFlags() {
        deprecatedNotificationShown = false
        notSupportedNotificationShown = false
    }

    private fun hashString(params: AppEndOfLifeStatusParams): String {
        return params.hashCode().toString()
    }

    fun updateCurrentRequestParamsHash(requestParams: AppEndOfLifeStatusParams) {
        val requestParamHash = hashString(requestParams)
        // A new hash means the request params have changed, so the last received status is cleared
        if (lastRequestParamHash != requestParamHash) {
            lastReceivedStatus = null
            lastRequestParamHash = requestParamHash
        }
    }

    /**
     * Reads false while the key is absent, which is also the value clearNotificationShownFlags
     * writes.
     */
    var deprecatedNotificationShown: Boolean
        get() = storage.getBoolean(KEY_DEPRECATED_NOTIFICATION_SHOWN) ?: false
        set(value) = storage.put(KEY_DEPRECATED_NOTIFICATION_SHOWN, value)

    var notSupportedNotificationShown: Boolean
        get() = storage.getBoolean(KEY_NOT_SUPPORTED_NOTIFICATION_SHOWN) ?: false
        set(value) = storage.put(KEY_NOT_SUPPORTED_NOTIFICATION_SHOWN, value)

    companion object {
        const val STORAGE_NAME = "end_of_life_storage"
        const val KEY_LAST_REQUEST_PARAM_HASH = "lastRequestParamHash"
        const val KEY_LAST_RECEIVED_STATUS = "lastReceivedStatus"
        const val KEY_DEPRECATED_NOTIFICATION_SHOWN = "deprecatedNotificationShown"
        const val KEY_NOT_SUPPORTED_NOTIFICATION_SHOWN = "notSupportedNotificationShown"
    }
}
