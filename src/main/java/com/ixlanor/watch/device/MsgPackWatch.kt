package com.ixlanor.watch.device

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.fitness.FitnessMetric
import java.io.IOException

@Suppress("TooManyFunctions", "LargeClass")
class MsgPackWatch(
    private val backend: WatchBackend,
    isDebugEnabled: Boolean,
) : WatchIO, WatchIODebug {

    companion object {
        private const val CONFIG_VIBRATOR_FIRST_VIBRATION = 8
        private const val TEST_FCTE_DELAY = 2000L
    }

    private lateinit var deviceName: String

    private lateinit var deviceWriter: DeviceWriter

    private lateinit var commandCenter: CommandCenter

    private val filesToReadOnConnect = listOf("/ram/prefs")

    private var isDebugEnabled: Boolean = isDebugEnabled

    private val activityMetrics = listOf(
        FitnessMetric.ActivityClass,
        FitnessMetric.WalkSteps,
        FitnessMetric.RunSteps,
        FitnessMetric.OtherSteps,
        FitnessMetric.Cadence,
        FitnessMetric.Speed,
        FitnessMetric.Distance,
        FitnessMetric.EnergyExpenditure,
    )

    override fun isDebugEnabled(): Boolean = isDebugEnabled

    /**
     * The watch answers a read with a map holding one entry keyed by the command number. A nil
     * reply is passed through unchanged. Any other size, or a different key, throws IOException.
     */
    private fun decodeReturnMap(expectedKey: Int, pack: MsgPack): MsgPack {
        if (pack.isNilValue) {
            return pack
        }

        val map = pack.map
        return if (map.size != 1) {
            throw IOException("Expected read map to contain 1 key, but it has size ${map.size}")
        } else {
            val entry = map.entries.first()
            val key = entry.key
            val value = entry.value
            if (key == expectedKey) {
                value
            } else {
                throw IOException("Expected read map's key $expectedKey but got $key")
            }
        }
    }

    private suspend fun read(path: String, param: IntArray = intArrayOf()): MsgPack {
        return readArray(path, param.map { MsgPack.newInt(it) }.toTypedArray())
    }

    private suspend fun readArray(path: String, param: Array<out Any> = arrayOf()): MsgPack {
        val cmd = commandCenter.getCommandNumber(path)
        // A negative number means the path is unknown, so this throws before anything is sent.
        if (cmd < 0) {
            throw IOException("No such command found: $path")
        }

        if (isDebugEnabled()) {
            debug { "Read $path $cmd Param: ${param.joinToString()}" }
        }
        val packValue = deviceWriter.read(path, param)
        return decodeReturnMap(cmd, packValue)
    }

    private suspend fun readIntStringMap(path: String, page: Int? = null): Map<Int, String> {
        // A null page sends no parameter at all, which is not the same as page 0 (sends [0]).
        val packValue = page?.let { read(path, intArrayOf(it)) } ?: read(path)
        if (packValue.isNilValue) {
            return emptyMap()
        }
        val map = packValue.map
        return map.map { (key, value) ->
            if (!value.isStringValue) {
                warn { "Coerces a none string value to string. key: $key value: $value from command $path" }
            }
            // Non-string values are kept through toString() rather than dropped, with only a
            // warning.
            key to value.toString()
        }.toMap()
    }

    private suspend fun readIntValMap(path: String, page: Int? = null): Map<Int, MsgPack> {
        val packValue = page?.let { read(path, intArrayOf(it)) } ?: read(path)
        if (packValue.isNilValue) {
            return emptyMap()
        }
        val map = packValue.map
        return map.map { (key, value) -> key to value }.toMap()
    }

    /**
     * Pages are requested from 0 upward until a page comes back empty or nil. Later pages
     * overwrite earlier entries that share a key.
     */
    private suspend fun readPages(path: String): Map<Int, String> {
        var page = 0
        val dic = mutableMapOf<Int, String>()
        var map = readIntStringMap(path, page)
        while (map.isNotEmpty()) {
            map.forEach { (k, v) -> dic[k] = v }
            map = readIntStringMap(path, ++page)
        }
        return dic
    }

    /**
     * Reads a definition map from the watch and caches it in the command center,
     * unless the command center already knows it.
     */
    private suspend fun fetchDefinition(key: String) {
        // Skipping known maps avoids re-reading every page from the watch.
        if (!commandCenter.isMapKnown(key)) {
            val def = readPages(key)
            commandCenter.parseDefinitionMapAndCache(key, def)
        }
    }

    private fun getHrValues(watchData: MsgPack): List<Int?> {
        val hrArray = watchData.asList()

        // Any size other than two yields two nulls, so callers can always index both positions.
        return if (hrArray.size != 2) {
                listOf(null, null)
            } else {
                listOf(hrArray[0].asInt(), hrArray[1].asInt())
            }
    }

    private fun isActivityEntry(dic: Map<FitnessMetric, MsgPack>): Boolean {
        // One activity metric key is enough for a match.
        return dic.keys.any { activityMetrics.contains(it) }
    }
}
