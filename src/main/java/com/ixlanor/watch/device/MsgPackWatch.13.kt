package com.ixlanor.watch.device

import com.ixlanor.datetime.getCurrentTimezoneOffsetToUTCInMinutes

// Sends single values, arrays and debug or complication settings to the watch.
class MsgPackWatch(backend: WatchBackend, private val syncerOfSendingFileToSync: Boolean = false) : WatchIO, WatchIODebug {

    override suspend fun writeVbatSim(value: Int) {
        writeInt("vbat_sim", value)
    }

    override suspend fun writeVolume(volume: Int) {
        // Volume must be within 0..100, or IllegalArgumentException is thrown before anything is
        // sent.
        require(volume in 0..100)
        writeInt("media_vol", volume)
    }

    override suspend fun writeWatchTime(time: WatchTime, withOffset: Boolean) {
        // Field order is year, month, day, hour, minute, second, day of week; List<Any> lets the
        // offset be appended as an eighth element.
        var datetime: List<Any> = listOf(time.year, time.month, time.dayOfMonth, time.hour, time.minute, time.second, time.dayOfWeek)

        if (withOffset) {
            val offset = getCurrentTimezoneOffsetToUTCInMinutes()
            // The current offset to UTC in minutes goes last, e.g. 120 for a 120-minute offset.
            datetime = datetime + offset.toInt()
        }
        writeArray("datetime", datetime.toTypedArray())
    }

    override suspend fun writeComplicationMode(value: Int) {
        writeInts("set_complication_mode", value)
    }

    override suspend fun writeComplicationModes(value1: Int, value2: Int, value3: Int, value4: Int) {
        writeInts("complications", value1, value2, value3, value4)
    }

    override suspend fun writeComplicationMode(vararg value: Int) {
        when (value.size) {
            1 -> writeComplicationMode(value[0])
            2 -> writeComplicationMode(value[0], value[1])
            else -> throw RuntimeException("Invalid args")
        }
    }

    override suspend fun writeIncomingCall(hash: Int, present: Boolean, duration: Int?, incoming: Boolean) {
        // Only the hash and present (as 1 or 0) are written.
        writeArray("call", arrayOf(hash, if (present) 1 else 0))
    }

    override suspend fun writeComplicationModes(value1: Int, value2: Int, value3: Int) {
        writeInts("complications", value1, value2, value3)
    }

    override suspend fun writeComplicationModes(value1: Int, value2: Int) {
        writeInts("complications", value1, value2)
    }

    override suspend fun writeComplicationModes(vararg value: Int) {
        // Only 2, 3, 4 or 6 values are accepted; any other count throws.
        when (value.size) {
            2 -> writeComplicationModes(value[0], value[1])
            3 -> writeComplicationModes(value[0], value[1], value[2])
            4 -> writeComplicationModes(value[0], value[1], value[2], value[3])
            6 -> writeComplicationModes(value[0], value[1], value[2], value[3], value[4], value[5])
            else -> throw RuntimeException("Invalid args")
        }
    }

    override suspend fun writeDebugConfig(value: List<Int>) {
        // An empty list sends nothing.
        if (value.isEmpty()) return
        writeInts("config_debug", *value.toIntArray())
    }

    override suspend fun writeDebugConfig(
        ble_extreme: Boolean,
        wifi: Boolean,
        ble_minimal: Boolean,
        ble_limits: Boolean,
        ble_speed: Int,
        adv: Boolean,
    ) {
        // Fills in 60000 between ble_speed and adv.
        writeDebugConfig(ble_extreme, wifi, ble_minimal, ble_limits, ble_speed, 60000, adv)
    }

    data class WatchTimestamp(val timestamp: Int, val count: Int)

    companion object
}
