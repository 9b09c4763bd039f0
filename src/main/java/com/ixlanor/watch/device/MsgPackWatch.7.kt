package com.ixlanor.watch.device

import com.ixlanor.logger.warn
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.filter.AncsFilter
import com.ixlanor.watch.filter.asArray
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Implements watch I/O as keyed MsgPack reads and writes; every write goes through deviceWriter.
 */
public class MsgPackWatch : WatchIO, WatchIODebug {

    /**
     * Must be assigned before any write or debug toggle, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceWriter: DeviceWriter

    private var isDebugEnabled: Boolean = false

    private var deviceName: String? = null

    override suspend fun readWatchTime(includeOffset: Boolean): WatchTime {
        // Indexes 0 to 6 are always read, so a reply with fewer than seven values throws.
        val timeInfo = read("datetime").asList().map { it.asInt() }
        // The eighth value, when present, is the time zone offset in minutes
        val offset: Duration? = if (includeOffset && timeInfo.size >= 8) timeInfo[7].toDuration(DurationUnit.MINUTES) else null

        return WatchTime(
            timeInfo[0],
            timeInfo[1],
            timeInfo[2],
            timeInfo[3],
            timeInfo[4],
            timeInfo[5],
            timeInfo[6],
            offset,
        )
    }

    override fun setDebugEnabled(enabled: Boolean) {
        isDebugEnabled = enabled
        deviceWriter.setDebugEnabled(isDebugEnabled)
    }

    override fun setDeviceName(name: String) {
        deviceName = name
    }

    internal suspend fun write(key: String, value: MsgPack): Result<Unit> {
        return deviceWriter.write(key, value)
    }

    override suspend fun writeAlarms(alarms: List<HybridAlarm>) {
        // Each alarm becomes three consecutive entries (hours, minutes, configuration bits), so
        // two alarms give six; an empty list writes an empty array.
        val bytes: Array<Any> = alarms.flatMap {
            listOf(
                it.hours,
                it.minutes,
                it.configurationBitsAsInt
            )
        }.toTypedArray()
        writeArray("alarm", bytes)
    }

    override suspend fun writeAlert(alertTypeId: Int) {
        writeInt("alert", alertTypeId)
    }

    override suspend fun writeAlertConfig(alertConfigBitmasks: IntArray) {
        // Checked before any write, so a wrong length throws IllegalArgumentException with nothing
        // sent.
        require(alertConfigBitmasks.size == 3 || alertConfigBitmasks.size == 6) { "alertConfigBitmasks must have length == 3 or 6" }
        try {
            // Sends a copy, so the caller's array is not the one handed to the writer.
            writeInts("alert_assign", alertConfigBitmasks.copyOf())
        } catch (e: Exception) {
            warn { "Failed to write alert config" }
            // Rethrown after logging so callers still see the failure.
            throw e
        }
    }

    override suspend fun writeAncs(filter: AncsFilter) {
        val bytes = filter.asArray()
        writeArray("ancs_filter", bytes)
    }

    override suspend fun writeApp(appId: Int, name: String, colorOne: Int, colorTwo: Int, source: Int, buttons: List<Int>) {
        // Intentionally does nothing.
    }

    override suspend fun writeBaseConfig(watchFaceBlinking: Int, currentWatchFace: Int) {
        writeInts(
            "config_base",
            intArrayOf(watchFaceBlinking, currentWatchFace),
        )
    }

    override suspend fun writeButtonPressed(button: Button, action: ButtonAction, fromWatchFace: WatchFace, toWatchFaceId: Int) {
        writeInts(
            "comp_btn",
            intArrayOf(button.id, action.id, fromWatchFace.index, toWatchFaceId),
        )
    }

    override suspend fun writeChangeView(viewId: Int, watchFaceId: Int, portion: Int) {
        writeInts(
            "show_view",
            intArrayOf(viewId, watchFaceId, portion),
        )
    }

    override suspend fun writeChargerSim(connected: Int) {
        writeInt("charger_sim", connected)
    }

    override suspend fun writeColour(front: Int, back: Int) {
        writeInts(
            "disp_color",
            intArrayOf(front, back),
        )
    }
}
