package com.ixlanor.secondo.provider.stopwatch

import android.content.Context
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.watch.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * The laps of the watch's last stopwatch session, kept on the phone. While someone listens, the laps are read
 * from the watch, and a session that differs from the kept one replaces it.
 */
class StopwatchProvider private constructor(context: Context) {
    interface LapsUpdateListener {
        fun onLapsUpdated()
    }

    private val preferences = context.getSharedPreferences("stopwatch", Context.MODE_PRIVATE)
    private val listeners = mutableSetOf<LapsUpdateListener>()

    var laps: List<Lap> = preferences.getString(KEY_LAPS, null)?.let { Json.decodeFromString<List<Lap>>(it) } ?: emptyList()
        private set

    /** The session's time: its laps' times added up. */
    val totalTime: Long
        get() = laps.sumOf { it.lapTimeInMilliseconds.toLong() }

    fun registerListener(listener: LapsUpdateListener) {
        listeners += listener
        ServiceLocator.scope.launch { readLaps() }
    }

    fun unregisterListener(listener: LapsUpdateListener) {
        listeners -= listener
    }

    /**
     * Reads the laps the watch recorded: each is its number, then its time as hours, minutes, seconds and
     * hundredths. The fastest and the slowest lap are marked.
     */
    suspend fun readLaps() {
        val io = ProviderFactory.getWatch().io ?: return
        val read = runCatching { io.readStopwatch() }.getOrNull()?.takeIf { it.isNotEmpty() } ?: return
        val laps = read.map { (lap, hours, minutes, seconds, hundredths) ->
            Lap.createLap(lap, ((hours * 60 + minutes) * 60 + seconds) * 1000 + hundredths * 10)
        }
        laps.minByOrNull { it.lapTimeInMilliseconds }?.isBest = true
        laps.maxByOrNull { it.lapTimeInMilliseconds }?.isWorst = true
        this.laps = laps
        preferences.edit().putString(KEY_LAPS, Json.encodeToString(laps)).apply()
        withContext(Dispatchers.Main) { listeners.toList().forEach { it.onLapsUpdated() } }
    }

    companion object {
        private const val KEY_LAPS = "laps"
        private val provider by lazy { StopwatchProvider(KronabyApplication.getContext()) }

        fun getInstance(): StopwatchProvider = provider
    }
}
