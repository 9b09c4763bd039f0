package com.ixlanor.watch.device

import com.ixlanor.logger.debug
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.device.files.WatchFile
import com.ixlanor.watch.location.Spot

// This file is an excerpt: part 2 of 13 of the MsgPackWatch class. It holds the
// MsgPack read helpers, the write helpers that send values through the device writer,
// and a few message and conversion helpers.
// Members used here and declared in other parts:
//   private suspend fun fetchDefinition(definition: String)
//   private suspend fun read(name: String, ints: IntArray): MsgPack
//   suspend fun readIntStringMap(name: String, integer: Int? = null): Map<Int, String>
//   private suspend fun readPages(name: String): Map<Int, String>
//   internal suspend fun write(name: String, pack: MsgPack = MsgPack.newInt(0)): Result<Unit>
//   fun isDebugEnabled(): Boolean
//   class WatchTimestamp
class MsgPackWatch(
    private val availability: Availability,
    debug: Boolean,
) : WatchIO, WatchIODebug {
    private lateinit var commandCenter: CommandCenter
    private lateinit var deviceWriter: DeviceWriter
    private var isDebugEnabled = debug

    private suspend fun readPostMortem(): List<MsgPack> {
        val postmortem = ArrayList<MsgPack>()
        var part = 0
        // Parts are numbered from 0, and every part is kept, including the short last one. A part
        // of exactly 500 bytes triggers one more read.
        do {
            val msgPack = read("postmortem", intArrayOf(part))
            postmortem += msgPack

            val size = msgPack.asByteArray().size
            part++
            // A part shorter than 500 bytes is the last one
        } while (size >= 500)
        return postmortem
    }

    private fun readSleepResult(msgpack: MsgPack) = "Sleep Result: " + msgpack

    private suspend fun readStringMap(name: String, definition: String): Map<String, String> {
        if (isDebugEnabled()) debug { "readStringMap: $name($definition)" }

        // The definition is fetched before the map is read and translated.
        fetchDefinition(definition)
        val ret = commandCenter.translate(readIntStringMap(name))

        if (isDebugEnabled()) debug { "readStringMap: $name => $ret" }
        return ret
    }

    private suspend fun readStringMapPages(name: String, definition: String): Map<String, String> {
        if (isDebugEnabled()) debug { "readStringMap: $name($definition)" }

        fetchDefinition(definition)
        val ret = commandCenter.translate(readPages(name))

        if (isDebugEnabled()) debug { "readStringMapPages: $name => $ret" }
        return ret
    }

    private fun toAppTimestamp(timestamp: WatchTimestamp): Long {
        // Inverse of toWatchTimestamp: 1234 and 567 give 1234567. Multiplying by 1000L does the
        // product in Long, so it cannot overflow Int.
        return timestamp.count + timestamp.timestamp * 1000L
    }

    private fun toWatchTimestamp(appTimestamp: Long): WatchTimestamp {
        // Splits milliseconds into whole seconds and the remainder, e.g. 1234567 gives timestamp
        // 1234, count 567. Seconds beyond the Int range are truncated by toInt(), and a negative
        // input gives a negative count.
        val timestamp = if (appTimestamp != 0L) (appTimestamp / 1000L).toInt() else 0
        val count = (appTimestamp % 1000L).toInt()

        return WatchTimestamp(timestamp, count)
    }

    private fun writeAlertConfigWarning() = "write alert_assign failed, check that FW >= 20170124.01"

    private suspend fun writeArray(name: String, values: Array<Any>): Result<Unit> {
        return deviceWriter.write(name, MsgPack.newArray(values))
    }

    private suspend fun writeBoolean(name: String, value: Boolean): Result<Unit> {
        return deviceWriter.write(name, MsgPack.newBoolean(value))
    }

    private fun noCommandsFoundMessage() = "No commands found in settings map."
    private fun fileNameOf(file: WatchFile): CharSequence = file.name
    private fun filePartMessage(name: String, part: Int, totalParts: Int) = "Writing file part: $name [$part/$totalParts]"

    private suspend fun writeInt(name: String, value: Int): Result<Unit> {
        return deviceWriter.write(name, MsgPack.newInt(value))
    }

    private suspend fun writeInts(name: String, values: IntArray): Result<Unit> {
        return deviceWriter.write(name, MsgPack.newArray(values.toTypedArray()))
    }

    /**
     * Unlike the other write helpers, this discards the write Result.
     */
    private suspend fun writeMap(name: String, map: Map<Int, Int>) {
        deviceWriter.write(name, MsgPack.newIntMap(map))
    }

    /**
     * Index 3 enabled gives 8. Kotlin's shl uses only the low 5 bits of index, so 32 gives 1
     * again.
     */
    private fun notificationBitMask(enabled: Boolean, index: Int) = if (enabled) 1 shl index else 0
    private fun speedCalibrationMessage(spot: Spot) = "Feeding speed calibration data: $spot"

    override suspend fun clearFitnessData(before: Long) {
        val timestamp = toWatchTimestamp(before)

        // Sent as [seconds, milliseconds remainder], as split by toWatchTimestamp.
        writeInts("history_clear", intArrayOf(timestamp.timestamp, timestamp.count))
    }

    companion object
}
