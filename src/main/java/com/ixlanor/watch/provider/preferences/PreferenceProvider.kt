package com.ixlanor.watch.provider.preferences

import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.device.StorageFactory
import com.ixlanor.watch.device.WatchIO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant

/** A preference the watch keeps in its prefs file, by its id there. */
enum class Preference(val id: Int) {
    Brightness(0),
    ColorTheme(1),
    AutodetectWorkoutEnabled(2),
    AutodetectWorkoutDismissedUntil(3),
    BlockNotificationsAndCallsEnabled(4),
}

/** The value of a preference as the watch keeps it: a list of numbers. */
class PreferenceValue(val preference: Preference, val values: IntArray)

/**
 * The watch's preferences, kept on the phone. A change is written to the watch's prefs file by the next
 * sync, and so is the whole file when the watch's settings are due (on connect, and when they are old).
 */
class PreferenceProvider(storageFactory: StorageFactory, private val sync: suspend () -> Unit) {
    private val storage = storageFactory.createStorage("preferences")

    private val values = MutableStateFlow(
        Preference.entries.mapNotNull { preference ->
            storage.getString(key(preference))?.let { preference to parse(it) }
        }.toMap(),
    )

    val brightnessFlow: Flow<Int> = valueFlow(Preference.Brightness).through(::BrightnessFlowCollector)
    val colorThemeFlow: Flow<ColorTheme> = valueFlow(Preference.ColorTheme).through(::ColorThemeFlowCollector)
    val autodetectWorkoutEnabledFlow: Flow<Boolean> =
        valueFlow(Preference.AutodetectWorkoutEnabled).through(::AutodetectWorkoutEnabledCollector)
    val autodetectWorkoutDismissedUntilFlow: Flow<Instant> =
        valueFlow(Preference.AutodetectWorkoutDismissedUntil).through(::AutodetectWorkoutDismissedUntilCollector)
    val autodetectWorkoutDismissedFlow: Flow<Boolean> =
        autodetectWorkoutDismissedUntilFlow.through(::AutodetectWorkoutDismissedCollector)
    val blockNotificationsAndCallsEnabledFlow: Flow<Boolean> =
        valueFlow(Preference.BlockNotificationsAndCallsEnabled).through(::BlockNotificationsAndCallsEnabledCollector)

    /** Keeps a preference and syncs it to the watch. */
    suspend fun set(value: PreferenceValue) {
        storage.put(key(value.preference), value.values.joinToString(","))
        values.value += value.preference to value.values
        storage.put(KEY_UNSYNCED, true)
        sync()
    }

    /** Writes the prefs file when a preference changed since the last write, or when forced. */
    internal suspend fun writePreferences(io: WatchIO, force: Boolean) {
        if (!force && storage.getBoolean(KEY_UNSYNCED) != true) return
        storage.put(KEY_UNSYNCED, false)
        try {
            val bytes = MsgPack.newArray(values.value.map { (preference, value) -> arrayOf(preference.id, value) })
                .toMsgPackBytes()
            io.writeFilePart(PREFS_FILE, bytes, 0, bytes.size, null)
        } catch (e: Throwable) {
            storage.put(KEY_UNSYNCED, true)
            throw e
        }
    }

    private fun valueFlow(preference: Preference): Flow<IntArray?> = values.map { it[preference] }

    private fun <T, R> Flow<T>.through(collector: (FlowCollector<R>) -> FlowCollector<T>): Flow<R> =
        flow { this@through.collect(collector(this)) }

    private companion object {
        const val PREFS_FILE = "/ram/prefs"
        const val KEY_UNSYNCED = "unsynced"

        fun key(preference: Preference) = "pref_${preference.id}"

        fun parse(stored: String): IntArray =
            stored.split(',').mapNotNull { it.toIntOrNull() }.toIntArray()
    }
}
