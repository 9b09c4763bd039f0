package com.ixlanor.watch.filter

import com.ixlanor.watch.device.StorageFactory

/** Whose calls and whose texts the user lets reach the watch, as the call and text filter pages set them. Kept in preferences. */
class FilterSettings(storageFactory: StorageFactory) {
    enum class Allowed { Everyone, ImportantContacts, Nobody }

    private val storage = storageFactory.createStorage("filter_settings")

    var calls: Allowed
        get() = read(KEY_CALLS)
        set(value) = storage.put(KEY_CALLS, value.name)

    var texts: Allowed
        get() = read(KEY_TEXTS)
        set(value) = storage.put(KEY_TEXTS, value.name)

    private fun read(key: String) = storage.getString(key)?.let { name -> Allowed.entries.firstOrNull { it.name == name } } ?: Allowed.Everyone

    private companion object {
        const val KEY_CALLS = "calls"
        const val KEY_TEXTS = "texts"
    }
}
