/*
 * Stores are made by name through StorageFactory. Every getter returns a nullable type, so each
 * caller supplies its own default, as the "?: false" and "?: Music.Ringtone" fallbacks do.
 */
package com.ixlanor.watch.device

/** A named key-value store. */
interface BasicStorage {
    fun getString(key: String): String?
    fun getBoolean(key: String): Boolean?
    fun getInt(key: String): Int?
    fun getLong(key: String): Long?
    fun put(key: String, value: String)
    fun put(key: String, value: Boolean)
    fun put(key: String, value: Int)
    fun put(key: String, value: Long)
    fun contains(key: String): Boolean
    fun remove(key: String)
    fun clear()
}

interface StorageFactory {
    fun createStorage(name: String): BasicStorage
}
