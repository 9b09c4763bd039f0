/*
 * Backs the library's key-value storage with Android SharedPreferences. Each storage name given to
 * the factory maps to its own private preferences file.
 */
package com.ixlanor.watch

import android.content.Context
import android.content.SharedPreferences
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.StorageFactory

/** Storage on SharedPreferences: one preferences file per storage name. */
class AndroidStorageFactory(private val context: Context) : StorageFactory {
    /**
     * The same name opens the same file, so two storages made with one name share their data.
     */
    override fun createStorage(name: String): BasicStorage =
        AndroidStorage(context.getSharedPreferences(name, Context.MODE_PRIVATE))
}

class AndroidStorage(private val prefs: SharedPreferences) : BasicStorage {
    override fun getString(key: String): String? = prefs.getString(key, null)
    /**
     * contains is checked first so that a missing key reads as null rather than the default false
     * or 0. getInt and getLong work the same way.
     */
    override fun getBoolean(key: String): Boolean? = if (prefs.contains(key)) prefs.getBoolean(key, false) else null
    override fun getInt(key: String): Int? = if (prefs.contains(key)) prefs.getInt(key, 0) else null
    override fun getLong(key: String): Long? = if (prefs.contains(key)) prefs.getLong(key, 0) else null
    /**
     * Each put commits one edit with apply. It changes the in-memory values at once and queues the
     * disk write without waiting for it.
     */
    override fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()
    override fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    override fun put(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    override fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    override fun contains(key: String): Boolean = prefs.contains(key)
    override fun remove(key: String) = prefs.edit().remove(key).apply()
    /**
     * Removes every key in this storage's file only; other storage names are untouched.
     */
    override fun clear() = prefs.edit().clear().apply()
}
