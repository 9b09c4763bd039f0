/*
 * Implements the watch's I/O and debug interfaces by turning each operation into a named command
 * and exchanging MessagePack values through a DeviceWriter. A CommandCenter maps command and
 * definition names to numbers and translates numeric keys back into names. Definition maps are
 * fetched from the watch only when first needed. connect must run before any read or write,
 * because both collaborators are lateinit and are only assigned there. Every read goes through
 * readArray, which resolves the command number, sends the request and unwraps a reply shaped as a
 * one-entry map keyed by that number. Writes wrap ints, booleans, arrays or int maps into MsgPack
 * values, and fitness history replies are decoded into typed Entry records.
 */
package com.ixlanor.watch.device

import com.ixlanor.datetime.getCurrentTimezoneOffsetToUTCInMinutes
import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.logger.debug
import com.ixlanor.logger.err
import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.SyncFlags
import com.ixlanor.watch.device.WatchIO.FileMeta
import com.ixlanor.watch.device.WatchIODebug.DumpUartProgressCallback
import com.ixlanor.watch.device.crash.CrashInfo
import com.ixlanor.watch.device.files.FileGroup
import com.ixlanor.watch.device.files.WatchFile
import com.ixlanor.watch.display.VisibilityState
import com.ixlanor.watch.filter.AncsFilter
import com.ixlanor.watch.filter.asArray
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.DebugEntry
import com.ixlanor.watch.fitness.DiagnosticsEntry
import com.ixlanor.watch.fitness.Distance
import com.ixlanor.watch.fitness.EndOfFileEntry
import com.ixlanor.watch.fitness.Entry
import com.ixlanor.watch.fitness.ExerciseEntry
import com.ixlanor.watch.fitness.FitnessConfig
import com.ixlanor.watch.fitness.FitnessIndexEntry
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.GpsQuality
import com.ixlanor.watch.fitness.HealthGoals
import com.ixlanor.watch.fitness.HeartrateEntry
import com.ixlanor.watch.fitness.HeartrateValue
import com.ixlanor.watch.fitness.IntValue
import com.ixlanor.watch.fitness.KnownDistance
import com.ixlanor.watch.fitness.MetricValue
import com.ixlanor.watch.fitness.PowerEntry
import com.ixlanor.watch.fitness.PowerState
import com.ixlanor.watch.fitness.RestingHeartrateEntry
import com.ixlanor.watch.fitness.SessionEntry
import com.ixlanor.watch.fitness.SessionEvent
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.fitness.SleepEntry
import com.ixlanor.watch.fitness.SpeedCalibration
import com.ixlanor.watch.fitness.SpeedCalibrationEntry
import com.ixlanor.watch.fitness.SpeedCalibrationFailed
import com.ixlanor.watch.fitness.SpeedCalibrationStart
import com.ixlanor.watch.fitness.SpeedCalibrationStop
import com.ixlanor.watch.fitness.StandEntry
import com.ixlanor.watch.fitness.StressEntry
import com.ixlanor.watch.fitness.UnknownEntry
import com.ixlanor.watch.fitness.WristEntry
import com.ixlanor.watch.fitness.WristState
import com.ixlanor.watch.location.Spot
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.WatchLibResult
import com.ixlanor.watch.workout.SleepType
import java.io.IOException
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.datetime.Instant
import kotlinx.datetime.yearsUntil

/**
 * The constructor flag only seeds the mutable isDebugEnabled field. Changes after that go through
 * setDebugEnabled, which also passes the flag on to the writer.
 */
@Suppress("TooManyFunctions", "LargeClass")
class MsgPackWatch(
    private val backend: WatchBackend,
    isDebugEnabled: Boolean,
) : WatchIO, WatchIODebug {
    /**
     * MAP_DIAGS and MAP_FITNESS_METRICS name definition maps passed to fetchDefinition. Some
     * methods pass the same names as string literals instead, and the command center caches both
     * forms under the same key string.
     */
    companion object {
        private const val CONFIG_VIBRATOR_FIRST_VIBRATION = 8
        private const val TEST_FCTE_DELAY = 2000L
        private const val MAP_DIAGS = "map_diag"
        private const val MAP_FITNESS_METRICS = "map_fitness_metrics"
    }

    private lateinit var deviceName: String

    /**
     * Created in connect from the backend and the command center. Any read, write or
     * setDebugEnabled call made before connect throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceWriter: DeviceWriter

    /**
     * Supplied by connect. It resolves names to command numbers, reports which definition maps are
     * already cached, and translates numeric keys and values back to names.
     */
    private lateinit var commandCenter: CommandCenter

    override val filesToReadOnConnect = listOf("/ram/prefs")

    /**
     * This field shadows the constructor parameter of the same name. readArray and the string map
     * readers consult it before building their debug log text.
     */
    private var isDebugEnabled: Boolean = isDebugEnabled

    /**
     * A history record that carries any one of these metrics is turned into an ActivityEntry. The
     * entry is filled from whichever of the eight metrics are present, and missing ones stay null.
     */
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
     * The watch answers a read with a map holding exactly one key, the command number. For
     * example, if "rssi" resolves to 12, a reply of {12: -60} yields -60. A reply of {13: -60}, or
     * a map with two keys, throws IOException. A nil reply is returned unchanged, so callers must
     * check isNilValue themselves.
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

    /**
     * Each int parameter is wrapped as a MsgPack int. With the default empty array the command is
     * sent without parameters.
     */
    private suspend fun read(path: String, param: IntArray = intArrayOf()): MsgPack {
        return readArray(path, param.map { MsgPack.newInt(it) }.toTypedArray())
    }

    /**
     * The JvmName keeps this vararg overload from clashing on the JVM with the IntArray overload,
     * which has the same erased signature.
     */
    @JvmName("readInts")
    private suspend fun read(path: String, vararg param: Int): MsgPack = read(path, param)

    /**
     * A negative command number means the name is unknown, so the request is rejected before
     * anything is sent. The same number is then the key the reply map must carry.
     */
    private suspend fun readArray(path: String, param: Array<out Any> = arrayOf()): MsgPack {
        val cmd = commandCenter.getCommandNumber(path)
        if (cmd < 0) {
            throw IOException("No such command found: $path")
        }

        if (isDebugEnabled()) {
            debug { "Read $path $cmd Param: ${param.joinToString()}" }
        }
        val packValue = deviceWriter.read(path, *param)
        return decodeReturnMap(cmd, packValue)
    }

    /**
     * A null page sends the command without parameters, while a page number is sent as the single
     * parameter [page]. A nil reply becomes an empty map, and that is what ends the loop in
     * readPages. Values that are not strings are still kept, converted with toString, and a
     * warning is logged.
     */
    private suspend fun readIntStringMap(path: String, page: Int? = null): Map<Int, String> {
        val packValue = page?.let { read(path, intArrayOf(it)) } ?: read(path)
        if (packValue.isNilValue) {
            return emptyMap()
        }
        val map = packValue.map
        return map.map { (key, value) ->
            if (!value.isStringValue) {
                warn { "Coerces a none string value to string. key: $key value: $value from command $path" }
            }
            key to value.toString()
        }.toMap()
    }

    /**
     * Like readIntStringMap, but values stay as raw MsgPack so callers can read nested maps or
     * lists. A nil reply gives an empty map.
     */
    private suspend fun readIntValMap(path: String, page: Int? = null): Map<Int, MsgPack> {
        val packValue = page?.let { read(path, intArrayOf(it)) } ?: read(path)
        if (packValue.isNilValue) {
            return emptyMap()
        }
        val map = packValue.map
        return map.map { (key, value) -> key to value }.toMap()
    }

    /**
     * Requests pages 0, 1, 2 and so on until a page comes back empty, merging them all into one
     * map. A key repeated on a later page overwrites the earlier value. Example: page 0 gives
     * {1:"a", 2:"b"}, page 1 gives {3:"c"} and page 2 is nil, so the result has three keys after
     * three reads.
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
        // The command center caches definitions by name, so repeated calls after the first cost
        // only this check and no watch traffic.
        if (!commandCenter.isMapKnown(key)) {
            val def = readPages(key)
            commandCenter.parseDefinitionMapAndCache(key, def)
        }
    }

    /**
     * A heart rate value is expected as a two-element list. Any other length yields [null, null].
     * readFitnessData reads the pair as mean and variance, and for the low and high metrics it
     * uses only the first element.
     */
    private fun getHrValues(watchData: MsgPack): List<Int?> {
        val hrArray = watchData.asList()

        return if (hrArray.size != 2) {
                listOf(null, null)
            } else {
                listOf(hrArray[0].asInt(), hrArray[1].asInt())
            }
    }

    /**
     * True when at least one key of the record belongs to activityMetrics.
     */
    private fun isActivityEntry(dic: Map<FitnessMetric, MsgPack>): Boolean {
        return dic.keys.any { activityMetrics.contains(it) }
    }

    /**
     * Post-mortem data is fetched in numbered parts starting at 0. Reading stops at the first part
     * shorter than 500 bytes. Example: parts of 500, 500 and 120 bytes take three reads. If the
     * data ends exactly on a 500-byte boundary, one more read is needed to get a shorter part.
     */
    private suspend fun readPostMortem(): List<MsgPack> {
        val postmortem = ArrayList<MsgPack>()
        var part = 0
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

    /**
     * The definition map has to be cached before translate can turn the reply's numeric keys into
     * names. That is why fetchDefinition runs before the read.
     */
    private suspend fun readStringMap(name: String, definition: String): Map<String, String> {
        if (isDebugEnabled()) debug { "readStringMap: $name($definition)" }

        fetchDefinition(definition)
        val ret = commandCenter.translate(readIntStringMap(name))

        if (isDebugEnabled()) debug { "readStringMap: $name => $ret" }
        return ret
    }

    /**
     * Same as readStringMap, except the reply is collected over several pages with readPages.
     */
    private suspend fun readStringMapPages(name: String, definition: String): Map<String, String> {
        if (isDebugEnabled()) debug { "readStringMap: $name($definition)" }

        fetchDefinition(definition)
        val ret = commandCenter.translate(readPages(name))

        if (isDebugEnabled()) debug { "readStringMapPages: $name => $ret" }
        return ret
    }

    /**
     * Combines whole seconds and a millisecond remainder into epoch milliseconds.
     * WatchTimestamp(1_600_000_000, 250) becomes 1_600_000_000_250. The 1000L keeps the
     * multiplication in Long, so it cannot overflow Int.
     */
    private fun WatchTimestamp.toAppTimestamp(): Long {
        return count + timestamp * 1000L
    }

    /**
     * The inverse of toAppTimestamp. 1_600_000_000_250 becomes seconds 1_600_000_000 and count
     * 250, and 0 becomes (0, 0).
     */
    private fun Long.toWatchTimestamp(): WatchTimestamp {
        val timestamp = if (this != 0L) (this / 1000L).toInt() else 0
        val count = (this % 1000L).toInt()

        return WatchTimestamp(timestamp, count)
    }

    private fun writeAlertConfigWarning() = "write alert_assign failed, check that FW >= 20170124.01"

    /**
     * All values travel as one MsgPack array payload. The writer's Result is handed back to the
     * caller unchanged.
     */
    private suspend fun writeArray(name: String, values: Array<out Any>): Result<Unit> {
        return deviceWriter.write(name, MsgPack.newArray(values))
    }

    /**
     * The JvmName separates this vararg Any overload from the Array<out Any> overload, which has
     * the same JVM signature.
     */
    @JvmName("writeArrayOf")
    private suspend fun writeArray(name: String, vararg values: Any): Result<Unit> = writeArray(name, values)

    private suspend fun writeBoolean(name: String, value: Boolean): Result<Unit> {
        return deviceWriter.write(name, MsgPack.newBoolean(value))
    }

    private fun noCommandsFoundMessage() = "No commands found in settings map."
    private fun fileNameOf(file: WatchFile): CharSequence = file.name
    private fun filePartMessage(name: String, part: Int, totalParts: Int) = "Writing file part: $name [$part/$totalParts]"

    private suspend fun writeInt(name: String, value: Int): Result<Unit> {
        return deviceWriter.write(name, MsgPack.newInt(value))
    }

    /**
     * The ints are boxed into a typed array so that MsgPack.newArray can build one array payload
     * from them.
     */
    private suspend fun writeInts(name: String, values: IntArray): Result<Unit> {
        return deviceWriter.write(name, MsgPack.newArray(values.toTypedArray()))
    }

    private suspend fun writeMap(name: String, map: Map<Int, Int>) {
        deviceWriter.write(name, MsgPack.newIntMap(map))
    }

    /**
     * Places a flag at bit position index. For example, enabled with index 4 gives 16, and
     * disabled gives 0.
     */
    private fun writeNotificationBitMask(enabled: Boolean, index: Int) = if (enabled) 1 shl index else 0
    private fun speedCalibrationMessage(spot: Spot) = "Feeding speed calibration data: $spot"

    /**
     * The cut-off in epoch milliseconds is split into [seconds, millisecond remainder]. This is
     * the same two-part form readFitnessData sends to "history".
     */
    override suspend fun clearFitnessData(before: Long) {
        val timestamp = before.toWatchTimestamp()

        writeInts("history_clear", intArrayOf(timestamp.timestamp, timestamp.count))
    }

    /**
     * This must be called before any method that reads or writes, because it assigns both lateinit
     * collaborators. Calling it again replaces them with new ones.
     */
    internal fun connect(commandCenter: CommandCenter) {
        this.commandCenter = commandCenter
        deviceWriter = DeviceWriter(backend, commandCenter)
    }

    override fun getDeviceName(): String = backend.getDeviceName()
    /**
     * Loads the "map_cmd" definition into the command center unless that map is already cached.
     */
    override suspend fun initCommandMap() = fetchDefinition("map_cmd")

    // Metrics whose value cannot be parsed are logged and left out of the result.
    @Suppress("UNCHECKED_CAST")
    override suspend fun parseFitnessMetric(map: Map<Int, MsgPack>): Map<FitnessMetric, MetricValue> {
        // Numeric keys are translated to metric names and then parsed into FitnessMetric values.
        // The three heart rate metrics expect a two-element list and become a HeartrateValue. If
        // such a list has fewer than two elements, the index error is not caught and propagates.
        // Any other metric whose value is not an int is logged and mapped to null, and nulls are
        // dropped before the cast.
        fetchDefinition("map_fitness_metrics")
        return commandCenter.translate(map)
            .map { (key, value) ->
                val metricKey = FitnessMetric.parse(key)
                metricKey to when (metricKey) {
                    FitnessMetric.Heartrate,
                    FitnessMetric.HeartrateLow,
                    FitnessMetric.HeartrateHigh -> {
                        value.asList().let { listOf ->
                            HeartrateValue(listOf[0].asInt(), listOf[1].asInt())
                        }
                    }

                    else                        -> {
                        try {
                            IntValue(value.asInt())
                        } catch (e: Exception) {
                            err { "$metricKey" }
                            null
                        }
                    }
                }
            }
            .filter { it.second != null }
            .toMap() as Map<FitnessMetric, MetricValue>
    }

    /**
     * Each value is turned into text with toString before its key is translated through
     * "map_diag_event". A nil pack yields an empty map.
     */
    override suspend fun prepareDiagnosticsMap(pack: MsgPack): Map<String, String> {
        fetchDefinition("map_diag_event")
        val mapData = if (!pack.isNilValue) {
            pack.map.map { entry -> Pair(entry.key, entry.value.toString()) }.toMap()
        } else {
            emptyMap<Int, String>()
        }
        return commandCenter.translate(mapData)
    }

    /**
     * Both build info reads decode their reply with the same "map_buildinfo" definition. Only the
     * command differs.
     */
    override suspend fun readBuildInfo(): Map<String, String> {
        return readStringMap("status_buildinfo", "map_buildinfo")
    }

    override suspend fun readBuildInfoBl(): Map<String, String> {
        return readStringMap("status_buildinfo_bl", "map_buildinfo")
    }

    override suspend fun readCSEMLogsHeaders(): List<String> = read("csem_log_data").asList().map { it.toString() }

    override suspend fun readCapabilities(): MsgPack = read("cap")

    override suspend fun readCoil(): List<Int> = read("test_coil").asList().map { it.asInt() }

    /**
     * Keys of the crash reply are translated with "map_error". Only the first entry is used. Its
     * value map is translated in turn and passed to tryCrashInfo. An empty reply, or a null value
     * for the first key, makes the method return null. The returns inside run leave the whole
     * method.
     */
    override suspend fun readCrashStatus(): Pair<String, CrashInfo?>? {
        fetchDefinition("map_error")

        return readIntValMap("status_crash")
            .let {
                commandCenter.translate(it)
            }
            .run {
                val key = keys.firstOrNull() ?: return null
                val crash = get(key) ?: return null
                return key to tryCrashInfo(commandCenter.translate(crash.map.map { it.key to it.value }.toMap()))
            }
    }

    override suspend fun readCurrentFitnessMetrics(): Map<FitnessMetric, MetricValue> {
        return parseFitnessMetric(read("fitness_current_metrics").map)
    }

    override suspend fun deleteFile(fileName: String) {
        writeArray("rm", arrayOf(fileName))
    }

    override suspend fun enableCSEMLogs(enabled: Boolean) {
        writeBoolean("csem_log_data", enabled)
    }

    override suspend fun readDebugDisconnect(): List<Int> {
        return read("debug_disconnect").asList().map { it.asInt() }
    }

    /**
     * Any failure, including an unknown command, is logged and reported as DfuStatus.Unknown
     * instead of being thrown.
     */
    override suspend fun readDfuReady(): DfuStatus {
        return try {
            val dfuReady = read("dfu_ready").asInt()
            DfuStatus.fromInt(dfuReady)
        } catch (e: Exception) {
            warn("Couldn't run dfu_ready command. Assuming that device is ready.", throwable = e)
            DfuStatus.Unknown
        }
    }

    /**
     * The paged form collects the diagnostics over several pages with readPages. The other form
     * expects them all in one reply.
     */
    override suspend fun readDiagnostics(paged: Boolean): Map<String, String> {
        return if (paged) {
            readStringMapPages("status_diag", "map_diag")
        } else {
            readStringMap("status_diag", "map_diag")
        }
    }

    /**
     * The first read, sent without a parameter, returns the number of parts. Parts 0 to n-1 are
     * then read one by one, and the callback receives each part's text, its byte size and the
     * total part count. A count of zero makes no further reads.
     */
    override suspend fun readDumpUart(callback: DumpUartProgressCallback) {
        val totalParts = read("dump_uart").asInt()
        repeat(totalParts) {
            val stringBytes = read("dump_uart", intArrayOf(it)).asByteArray()
            val str = dumpUartLogPartToStr(stringBytes)
            callback.onProgress(str, stringBytes.size, totalParts)
        }
    }

    /**
     * Both writes go out before the read. The delay suspends the coroutine and does not block the
     * thread.
     */
    override suspend fun readFcte(): List<Int> {
        // Set the flag, wait two seconds, clear it, then read the values back
        writeInt("test_fcte", 1)
        delay(2000)
        writeInt("test_fcte", 0)
        return read("test_fcte").asList().map { it.asInt() }
    }

    /**
     * The three parameters are sent as one nested array [name, offset, length], not as three
     * separate parameters. The reply must be binary.
     */
    override suspend fun readFile(name: String, offset: Int, length: Int): ByteArray {
        val result: Any = arrayOf(name, offset, length)
        return readArray("file", arrayOf(result)).asByteArray()
    }

    /**
     * Each page request sends [pageKey, page], and the first nil reply ends the loop. A value is
     * either a plain file id or an array. Only an array of exactly three elements supplies
     * generation and size, and size is multiplied by 1000. Example: [7, 3, 12] gives FileMeta(7,
     * 3u, 12000, null). Arrays of any other length keep only the id. A file name repeated on a
     * later page overwrites the earlier entry.
     */
    override suspend fun readFilesPaged(name: String, pageKey: String): Map<String, FileMeta> {
        val fileMap = mutableMapOf<String, FileMeta>()
        var page = 0
        do {
            val pack: MsgPack = readArray(name, arrayOf(arrayOf(pageKey, page)))
            if (pack.isNilValue) {
                break
            }

            fileMap += pack.stringMap.entries.associate { (filename, value) ->
                val map = if (value.isArrayValue) {
                    val fileArray = value.asList()
                    val fileId = fileArray[0].asInt()
                    val fileGeneration = if (fileArray.size == 3) fileArray[1].asLong().toUInt() else null
                    val fileSize = if (fileArray.size == 3) fileArray[2].asLong() * 1000 else null
                    val diagIndex = null
                    filename to FileMeta(fileId, fileGeneration, fileSize, diagIndex)
                } else {
                    val fileId = value.asInt()
                    val diagIndex = null
                    filename to FileMeta(fileId, null, null, diagIndex)
                }
                map
            }
            page += 1
        } while (true)
        return fileMap
    }

    /**
     * The last timestamp stored by the app is split into seconds and remainder and sent to
     * "history". The reply is a list of records, and each record can produce several entries, one
     * per metric group it contains. Records without both Timestamp and Counter produce no entries.
     * The final flatten keeps the records in reply order.
     */
    override suspend fun readFitnessData(realWatchId: HistoryDeviceId, appDbTimestamp: Long): List<Entry> {
        fetchDefinition(MAP_FITNESS_METRICS)

        val counter = appDbTimestamp.toWatchTimestamp()
        val result: MsgPack = read("history", intArrayOf(counter.timestamp, counter.count))

        val collection = mutableListOf<List<Entry>>()
        result.asList().forEach {
            val entry = mutableListOf<Entry>()

            // Translate the raw keys into fitness metrics
            val map = commandCenter.translate(it.map).mapKeys { (metric, _) ->
                FitnessMetric.parse(metric)
            }

            verbose("Entry [${map.map { (k, v) -> "${k.metric}: $v" }.joinToString(separator = "\n")}]", "FitnessData")

            // The record's own seconds and counter are combined into app milliseconds, and every
            // entry built from this record shares that time.
            if (map.containsKey(FitnessMetric.Timestamp) && map.containsKey(FitnessMetric.Counter)) {
                val counterVal = map.getValue(FitnessMetric.Counter).asInt()
                val timestampVal = map.getValue(FitnessMetric.Timestamp).asInt()

                val stamp = WatchTimestamp(timestampVal, counterVal)
                val timestamp = stamp.toAppTimestamp()

                // If SleepType.parse does not recognise the raw state and returns null, no sleep
                // entry is added.
                if (map.containsKey(FitnessMetric.SleepState)) {
                    val sleepState = SleepType.parse(map.getValue(FitnessMetric.SleepState).asInt())
                    if (sleepState != null) {
                        entry += SleepEntry(realWatchId, timestamp, sleepState)
                    }
                }

                if (map.containsKey(FitnessMetric.Heartrate)) {
                    val (mean, variance) = getHrValues(map.getValue(FitnessMetric.Heartrate))
                    // Destructuring takes only the first element of each pair as min or max. A
                    // missing metric leaves them null.
                    val (min) = map[FitnessMetric.HeartrateLow]?.let { getHrValues(it) } ?: listOf(null, null)
                    val (max) = map[FitnessMetric.HeartrateHigh]?.let { getHrValues(it) } ?: listOf(null, null)
                    // A heart rate pair of the wrong length yields nulls, and then no heart rate
                    // entry is made even though the metric was present.
                    if (mean != null && variance != null) {
                        entry += HeartrateEntry(realWatchId, timestamp, mean, variance, min, max)
                    }
                }

                if (map.containsKey(FitnessMetric.RestingHeartrate)) {
                    entry += RestingHeartrateEntry(realWatchId, timestamp, map.getValue(FitnessMetric.RestingHeartrate).asInt())
                }

                // Type and GPS are optional, but SessionId is read with getValue. A session event
                // without an id therefore throws NoSuchElementException. GPS is true only for the
                // value 1 and is null when absent.
                if (map.containsKey(FitnessMetric.SessionEvent)) {
                    val event = SessionEvent.fromId(map.getValue(FitnessMetric.SessionEvent).asInt())
                    val type = SessionType.fromId(map[FitnessMetric.SessionType]?.asInt())
                    val gps = map[FitnessMetric.SessionGps]?.asInt()?.equals(1)
                    val id = map.getValue(FitnessMetric.SessionId).asInt().toLong()
                    entry += SessionEntry(realWatchId, timestamp, event, type, gps, id)
                }

                if (map.containsKey(FitnessMetric.Stand)) {
                    entry += StandEntry(realWatchId, timestamp, map.getValue(FitnessMetric.Stand).asInt())
                }

                if (map.containsKey(FitnessMetric.FitnessIndex)) {
                    // The fitness index is sent scaled by 1000, so 42500 becomes 42.5.
                    entry += FitnessIndexEntry(realWatchId, timestamp, map.getValue(FitnessMetric.FitnessIndex).asInt() / 1000f)
                }

                if (map.containsKey(FitnessMetric.SpeedCalibration)) {
                    entry += SpeedCalibrationEntry(realWatchId, timestamp, map.getValue(FitnessMetric.SpeedCalibration).asInt())
                }

                if (map.containsKey(FitnessMetric.Wrist)) {
                    entry += WristEntry(realWatchId, timestamp, WristState.fromId(map.getValue(FitnessMetric.Wrist).asInt()))
                }

                if (map.containsKey(FitnessMetric.Stress)) {
                    entry += StressEntry(realWatchId, timestamp, map.getValue(FitnessMetric.Stress).asInt())
                }

                if (map.containsKey(FitnessMetric.Exercise)) {
                    entry += ExerciseEntry(realWatchId, timestamp, map.getValue(FitnessMetric.Exercise).asInt())
                }

                if (map.containsKey(FitnessMetric.DebugEvent)) {
                    val packArray = map.getValue(FitnessMetric.DebugEvent).asList()
                    if (packArray.size == 2) {
                        entry += DebugEntry(realWatchId, timestamp, packArray[0].asInt(), packArray[1].asInt())
                    }
                }

                // The diagnostics definition is fetched only when a record actually contains a
                // diagnostics event. That event's first element is a key number, translated to a
                // name, and its second element is kept as text.
                if (map.containsKey(FitnessMetric.DiagnosticsEvent)) {
                    fetchDefinition(MAP_DIAGS)
                    val packArray = map.getValue(FitnessMetric.DiagnosticsEvent).asList()
                    if (packArray.size == 2) {
                        val key = commandCenter.translate(packArray[0].asInt())
                        val value = packArray[1].toString()
                        entry += DiagnosticsEntry(realWatchId, timestamp, key, value)
                    }
                }

                if (map.containsKey(FitnessMetric.Power)) {
                    entry += PowerEntry(realWatchId, timestamp, PowerState.fromId(map.getValue(FitnessMetric.Power).asInt()))
                }

                if (map.containsKey(FitnessMetric.EndOfFile)) {
                    entry += EndOfFileEntry(realWatchId, timestamp)
                }

                if (isActivityEntry(map)) {
                    entry += ActivityEntry(
                        historyDeviceId = realWatchId,
                        timestamp = timestamp,
                        activityClass = map[FitnessMetric.ActivityClass]?.asInt(),
                        walkSteps = map[FitnessMetric.WalkSteps]?.asInt(),
                        runSteps = map[FitnessMetric.RunSteps]?.asInt(),
                        otherSteps = map[FitnessMetric.OtherSteps]?.asInt(),
                        cadence = map[FitnessMetric.Cadence]?.asInt(),
                        speed = map[FitnessMetric.Speed]?.asInt()?.toFloat(),
                        distance = map[FitnessMetric.Distance]?.asInt(),
                        energyExpenditure = map[FitnessMetric.EnergyExpenditure]?.asInt(),
                    )
                }

                // A catch-all for records carrying a key outside FitnessMetric.entries. It is
                // added in addition to any entries already built from the same record.
                if (map.isNotEmpty() && !map.keys.all { it in FitnessMetric.entries }) {
                    entry += UnknownEntry(realWatchId, timestamp, map.toString())
                }
            }
            collection += entry.toList()
        }
        return collection.flatten()
    }

    /**
     * Sends the same counter as readFitnessData followed by a trailing 1, and reads the reply as a
     * single int.
     */
    override suspend fun readFitnessDataAmount(appDbTimestamp: Long): Int {
        val counter = appDbTimestamp.toWatchTimestamp()
        val result: MsgPack = read("history", intArrayOf(counter.timestamp, counter.count, 1))
        return result.asInt()
    }

    override suspend fun readOnboardingDone(): Boolean {
        val onboardingDone = read("onboarding_done")
        return onboardingDone.asInt() == 1
    }

    /**
     * Parts are appended in read order. A part whose conversion to bytes throws IOException is
     * logged and left out, and the rest are still joined.
     */
    override suspend fun readPostMortemData(): ByteArray {
        var data: ByteArray = ByteArray(0)
        readPostMortem().forEach { entry ->
            try {
                data = data + entry.asByteArray()
            } catch (e: IOException) {
                debug("Failed to read post mortem ", throwable = e)
            }
        }
        return data
    }

    override suspend fun readRssi(): Int? {
        val rssi = read("rssi")
        return rssi.asInt()
    }

    /**
     * The command numbers of the three session metrics are sent as the request parameters. The
     * reply keys are translated back into metrics, and nil values become null.
     */
    override suspend fun readSessionData(): Map<FitnessMetric, Int?> {
        val fitnessSessionGroup = listOf(
            FitnessMetric.SessionId,
            FitnessMetric.SessionState,
            FitnessMetric.SessionGps,
        )
        fetchDefinition(MAP_FITNESS_METRICS)
        val nums = fitnessSessionGroup.map { commandCenter.getCommandNumber(it.metric) }.toIntArray()
        val values = read("fitness_session_data", *nums).map
        return values.map { (key, value) ->
            commandCenter.translate(key).let { FitnessMetric.parse(it) } to (if (value.isNilValue) null else value.asInt())
        }.toMap()
    }

    /**
     * Walks up to seven day indexes, each time sending [day, last seconds seen]. The reply
     * alternates epoch seconds and state. Each epoch is turned into milliseconds minus index, and
     * pairs newer than maxEpoch are collected for block. The first epoch at or below maxEpoch ends
     * the walk with success. A day is re-read from the last timestamp while its final pair is
     * complete, and the walk advances once that pair lacks an epoch or a state. An empty reply
     * also advances the day.
     */
    override suspend fun readSleep(
        maxEpoch: Long,
        index: Int,
        block: (type: Int, positionsMs: List<Pair<Long, Int>>) -> Unit,
    ): Boolean {
        var startIndex = 0
        // Last timestamp received, used to continue reading the same day
        var timestamp = 0
        var success = false
        while (startIndex < 7 && !success) {
            val sleepData = read("sleep_day", startIndex, timestamp)
            debug { sleepData }
            val values = sleepData.asList()
            if (values.size % 2 != 0) {
                throw RuntimeException("Uneven values from watch: ${values.size}")
            }

            val positions = mutableListOf<Pair<Long, Int>>()
            var epoch: Long? = null
            var state: Int? = null
            for (i in values.indices step 2) {
                val epochPack = values[i]
                // A non-integer epoch keeps the previous pair's epoch, so a state can attach to
                // the last known time. The state is reset for every pair.
                if (epochPack.isIntegerValue) {
                    timestamp = epochPack.asInt()
                    epoch = epochPack.asInt().toLong() * 1000 - index
                }

                val statePack = values[i + 1]
                state = if (statePack.isIntegerValue) statePack.asInt() else null

                // Example with index 0 and maxEpoch 1_000_000: the reply [1200, 2, 900, 1] first
                // adds (1_200_000, 2), then 900_000 is at or below maxEpoch, so block gets one
                // position and the method returns true.
                if (epoch != null && epoch <= maxEpoch) {
                    success = true
                    break
                } else {
                    if (epoch != null && state != null) {
                        positions.add(Pair(epoch, state))
                    }
                }
            }
            block(startIndex, positions)

            // An incomplete last pair means the day is done, move on to the next one
            if (epoch == null || state == null) {
                startIndex++
            }
        }
        return success
    }

    /**
     * Only replies with two or four values are accepted. Any other length returns null, not an
     * error.
     */
    override suspend fun readStepsDay(dayOffset: Int): List<Int>? {
        val stepsRes = read("steps_day", dayOffset).asList()
        return if (stepsRes.size == 2 || stepsRes.size == 4) stepsRes.map { it.asInt() } else null
    }

    /**
     * Every row must hold at least five ints, and only the first five are kept. A shorter row
     * throws an index error.
     */
    override suspend fun readStopwatch(): List<Array<Int>> {
        val stopwatch = read("stopwatch")
        return mutableListOf<Array<Int>>().apply {
            stopwatch.asList().forEach {
                val intList = it.asList()
                add(
                    arrayOf(
                        intList[0].asInt(),
                        intList[1].asInt(),
                        intList[2].asInt(),
                        intList[3].asInt(),
                        intList[4].asInt(),
                    ),
                )
            }
        }
    }

    /**
     * The parameter text is turned into an array by parseStringToArray and sent as one nested
     * parameter. Any exception, whether from parsing or from the read, is returned as Failure
     * instead of being thrown.
     */
    override suspend fun readValues(path: String, params: String?): WatchLibResult<String, Exception> {
        return try {
            val result = if (params != null) {
                readArray(path, arrayOf(parseStringToArray(params)))
            } else {
                read(path)
            }
            WatchLibResult.Success(result.toString())
        } catch (e: Exception) {
            WatchLibResult.Failure(e)
        }
    }

    /**
     * The first seven ints map by position onto WatchTime, so a reply with fewer than seven
     * throws. The offset is only read when requested and when an eighth value is present.
     * Otherwise it is null.
     */
    override suspend fun readWatchTime(includeOffset: Boolean): WatchTime {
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

    /**
     * This writes to deviceWriter, so it needs connect to have run first. It keeps both debug
     * flags equal.
     */
    override fun setDebugEnabled(enabled: Boolean) {
        isDebugEnabled = enabled
        deviceWriter.isDebugEnabled = isDebugEnabled
    }

    override fun setDeviceName(name: String) {
        deviceName = name
    }

    /**
     * The default payload of int 0 serves commands that carry no data, such as "debug_hardfault",
     * "forget_device" and "vibrator_end".
     */
    internal suspend fun write(key: String, value: MsgPack = MsgPack.newInt(0)): Result<Unit> {
        return deviceWriter.write(key, value)
    }

    /**
     * Alarms are flattened into repeating triples of hour, minute and configuration bits. Two
     * alarms therefore give a six-element array.
     */
    override suspend fun writeAlarms(alarms: List<HybridAlarm>) {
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

    /**
     * A wrong length fails the require with IllegalArgumentException before anything is sent.
     * Exceptions thrown by the write are logged and rethrown, and a copy of the array is what gets
     * sent.
     */
    override suspend fun writeAlertConfig(alertConfigBitmasks: IntArray) {
        require(alertConfigBitmasks.size == 3 || alertConfigBitmasks.size == 6) { "alertConfigBitmasks must have length == 3 or 6" }
        try {
            writeInts("alert_assign", alertConfigBitmasks.copyOf())
        } catch (e: Exception) {
            warn { "Failed to write alert config" }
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

    /**
     * The four ints are sent in a fixed order: button, action, source face index and target face
     * id.
     */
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

    /**
     * This calls the vararg writeInts overload, so a single complication is sent as a one-element
     * array.
     */
    override suspend fun writeComplication(complication: Int) {
        writeInts("comp_def", complication)
    }

    override suspend fun writeComplicationMode(complication: Int, mode: Int) {
        writeInts("set_complication_mode", complication, mode)
    }

    override suspend fun writeComplicationModes(
        mode1: Int,
        mode2: Int,
        mode3: Int,
        mode4: Int,
        mode5: Int,
        mode6: Int,
    ) {
        writeInts("complications", mode1, mode2, mode3, mode4, mode5, mode6)
    }

    override suspend fun writeComplications(complications: IntArray) {
        writeInts("comp_def", *complications)
    }

    /**
     * Names are resolved only after "map_settings" is cached. A name resolving to zero or below,
     * or with a null value, is dropped. Example: {"a":5, "b":3}, where only "a" resolves to 12,
     * sends {12:5}. When nothing remains, no write happens, though the debug line still reports 0.
     * Exceptions are logged and rethrown.
     */
    override suspend fun writeConfigSettings(settings: Map<String, Int>) {
        fetchDefinition("map_settings")
        try {
            // Only settings known to the watch's command table are sent, keyed by command number
            val commands = settings.keys.mapNotNull { name ->
                val number = commandCenter.getCommandNumber(name)
                val value = settings[name]
                if (number > 0 && value != null) number to value else null
            }.toMap()
            if (commands.isNotEmpty()) {
                writeMap("settings", commands)
            }
            debug { "${commands.entries.size} settings written to watch" }
        } catch (e: Exception) {
            warn { "Failed to write settings to watch" }
            throw e
        }
    }

    override suspend fun writeConfigVibrator(configs: Array<IntArray>) {
        // Vibrator config slots start at index 8
        var index = 8
        // Each config row is written separately as [slot, values...], with the slot counting up
        // from 8. Two rows therefore go to slots 8 and 9.
        configs.forEach { config ->
            writeInts("vibrator_config", index++, *config)
        }
    }

    override suspend fun writeCrashHandled() {
        writeInt("crash", 255)
    }

    override suspend fun writeDebugAppError(error: Int) {
        writeInt("debug_apperror", error)
    }

    /**
     * The eight-element list is passed to writeDebugConfig(List), which sends it to
     * "config_debug".
     */
    override suspend fun writeDebugConfig(
        option1: Boolean,
        option2: Boolean,
        option3: Boolean,
        option4: Boolean,
        value1: Int,
        value2: Int,
        option5: Boolean,
    ) {
        // Booleans are sent as 1 or 0, and position 0 of the list is always 0.
        writeDebugConfig(
            listOf(
                0,
                if (option1) 1 else 0,
                if (option2) 1 else 0,
                if (option3) 1 else 0,
                if (option4) 1 else 0,
                value1,
                value2,
                if (option5) 1 else 0,
            ),
        )
    }

    override suspend fun writeDebugHardFault() {
        write("debug_hardfault")
    }

    override suspend fun writeDemoMode(mode: Int) {
        writeInt("demo_mode", mode)
    }

    /**
     * The directory always gets a trailing slash, so "/ram" becomes "/ram/". The payload is [dir,
     * list of per-file lists], and the log is written after the write call.
     */
    override suspend fun writeFileGroup(group: FileGroup) {
        val dir = if (group.dir.endsWith("/")) group.dir else group.dir + "/"
        writeArray("file_group", listOf(dir, group.files.map { it.toList() }).toTypedArray())
        verbose {
            "Writing files: $dir [${group.files.size}] data: ${
                group.files.joinToString {
                    "{${it.name}, ${it.bytes.size}}"
                }
            }"
        }
    }

    /**
     * The two volumes are formatted one after the other. The second write is made whatever the
     * first one's Result was.
     */
    override suspend fun writeFormat() {
        writeArray("format", arrayOf<Any>("/ram"))
        writeArray("format", arrayOf<Any>("/flash/ext"))
    }

    override suspend fun writeDirectory(directory: String) {
        writeArray("mkdir", arrayOf<Any>(directory))
    }

    override suspend fun writeForgetDevice() {
        write("forget_device")
    }

    /**
     * The payload is [name, total size, offset, data]. groupId is appended only to the part that
     * reaches the end of the file. Example: size 1000, offset 800 and 200 bytes make the last
     * part, which carries groupId.
     */
    override suspend fun writeFilePart(
        fileName: String,
        data: ByteArray,
        offset: Int,
        fileSize: Int,
        groupId: Int?,
    ) {
        val args = mutableListOf<Any>(fileName, fileSize, offset, data)
        // Write in groupId if last part
        if (groupId != null && data.size + offset == fileSize) args += groupId
        writeArray("file", args.toTypedArray())
        verbose {
            "Writing file: $fileName, offset: $offset, total: $fileSize"
        }
    }

    /**
     * Inputs are scaled down and given defaults before sending. Height 1805 becomes 180 (default
     * 170), and weight 72500 becomes 725 (default 700). Age is the full years from the birth date
     * to today's local date (default 30). Gender ids other than male or female become male, and
     * measurement defaults to metric.
     */
    override suspend fun writeFitnessConfig(config: FitnessConfig) {
        val height = (config.height ?: 1700) / 10
        val weight = (config.weight ?: 70000) / 100
        val age = config.dateOfBirthTs?.let {
            getLocalDateTime(Instant.fromEpochMilliseconds(it))
                .date.yearsUntil(getLocalDateTime().date)
        } ?: 30

        val gender = config.gender?.takeIf {
            it == FitnessProvider.Profile.Gender.Male.id ||
                it == FitnessProvider.Profile.Gender.Female.id
        } ?: FitnessProvider.Profile.Gender.Male.id

        val measurementSystem = config.measurement ?: FitnessProvider.Profile.Measurement.Metric.id

        writeInts("fitness_config", intArrayOf(height, weight, age, gender, measurementSystem))
    }

    /**
     * Metric names become command numbers from the fitness metrics definition, and the values are
     * sent as an int map.
     */
    override suspend fun writeFitnessRamData(data: Map<FitnessMetric, Int>) {
        fetchDefinition(MAP_FITNESS_METRICS)
        val watchData = data.mapKeys { (k, _) -> commandCenter.getCommandNumber(k.metric) }
        writeMap("fitness_current_metrics", watchData)
    }

    override suspend fun writeFastMode(enable: Boolean) {
        writeBoolean("fastmode", enable)
    }

    override suspend fun writeDfuReady(state: DfuUiState) {
        writeInt("dfu_ready", state.id)
    }

    override suspend fun writeEnterBatterySim(value: Int) {
        writeInt("enterBattery_sim", value)
    }

    /**
     * Sends [id, state value, formatted number, chunks] as one array.
     */
    override suspend fun writeIncomingCall(id: Int, state: CallState, formattedNumber: String, chunks: Int) {
        writeArray("call", id, state.value, formattedNumber, chunks)
    }

    override suspend fun writeOnboardingDone(done: Boolean) {
        writeInt("onboarding_done", if (done) 1 else 0)
    }

    override suspend fun writeQuietHours(
        active: Boolean,
        startHour: Int,
        startMinute: Int,
        endHour: Int,
        endMinute: Int,
    ) {
        writeArray("dnd", active, startHour, startMinute, endHour, endMinute)
    }

    /**
     * The three goals are keyed by their command numbers from the fitness metrics definition and
     * sent as one int map.
     */
    override suspend fun writeHealthGoals(goals: HealthGoals) {
        val fitnessMetrics = mapOf(
            FitnessMetric.Steps to goals.steps,
            FitnessMetric.Stand to goals.stand,
            FitnessMetric.Exercise to goals.exercise,
        )

        fetchDefinition("map_fitness_metrics")

        val metrics = fitnessMetrics.mapKeys { commandCenter.getCommandNumber(it.key.metric) }

        writeMap("fitness_targets", metrics)
    }

    override suspend fun writeHeartrateLiveMode(enable: Boolean) {
        writeBoolean("fitness_heartrate_live", enable)
    }

    override suspend fun writeRecalibrate(force: Boolean) {
        writeBoolean("recalibrate", force)
    }

    override suspend fun writeMotor(hands: Int, position: Int) {
        writeInts("stepper_goto", intArrayOf(hands, position))
    }

    /**
     * The image bytes are nested inside a one-element array after a fixed 0 field. The payload is
     * [id, name, width, height, 0, [data]].
     */
    override suspend fun writePicture(
        id: Int,
        name: String,
        width: Int,
        height: Int,
        data: ByteArray,
    ) {
        writeArray("picture", id, name, width, height, 0, arrayOf(data))
    }

    /**
     * Example: vibration id 2 with durationHandsForward and useVibraFastId set gives 2 | 8 | 32 =
     * 42. A vibration id of 8 or more fails the require. A delay of 2500 ms is sent as 2, because
     * integer division truncates.
     */
    override suspend fun writeNotification(
        id: Int,
        title: String,
        message: String,
        iconNumber: String,
        vibration: Vibration,
        durationHandsForward: Boolean,
        triggerPressOnStart: Boolean,
        useVibraFastId: Boolean,
        delayInMs: Long,
    ): Result<Unit> {
        // The vibration id must fit in the lowest three bits.
        require((vibration.id and 7.inv()) == 0) { "Invalid vibration value" }

        // Combine the vibration id and the flag bits into one value.
        val flags = listOf(
            vibration.id,
            writeNotificationBitMask(durationHandsForward, 3),
            writeNotificationBitMask(triggerPressOnStart, 4),
            writeNotificationBitMask(useVibraFastId, 5),
        ).reduce { acc, next -> acc or next }

        // The delay is sent in whole seconds.
        return writeArray("new_notif", id, title, message, iconNumber, flags, (delayInMs / 1000).toInt())
    }

    /**
     * Sends the seven fields as one array and returns the writer's Result.
     */
    override suspend fun writeMediaNotification(
        artist: String,
        album: String,
        track: String,
        position: Int,
        length: Int,
        volume: Int,
        playbackStatus: Int,
    ): Result<Unit> = writeArray("media", artist, album, track, position, length, volume, playbackStatus)

    override suspend fun writeRecalibrateHand(face: WatchFace, hand: Int, degrees: Int) {
        writeInts("recalibrate_hand",
            face.index,
            hand,
            degrees)
    }

    /**
     * Face and hand are packed into one index, face times two plus hand. Face index 1 with hand 1
     * gives 3.
     */
    override suspend fun writeRecalibrateMove(face: WatchFace, hand: Int, degrees: Int) {
        val handMove = face.index * 2 + hand
        writeInts("recalibrate_move", handMove, degrees)
    }

    /**
     * The first three values of each row are flattened into one list, and a shorter row throws.
     * Nothing is sent when there are no rows, or when the command center does not know
     * "remote_data_config".
     */
    override suspend fun writeRemoteDataConfigs(datas: Array<IntArray>) {
        val list = mutableListOf<Int>()
        datas.forEach { entry ->
            list.add(entry[0])
            list.add(entry[1])
            list.add(entry[2])
        }
        if (list.isEmpty()) return
        if (!commandCenter.hasCommand("remote_data_config")) return

        writeInts("remote_data_config", *list.toIntArray())
    }

    /**
     * Like writeRemoteDataConfigs, but with two values per row and the "remote_data" command.
     */
    override suspend fun writeRemoteDatas(datas: Array<IntArray>) {
        val list = mutableListOf<Int>()
        datas.forEach { entry ->
            list.add(entry[0])
            list.add(entry[1])
        }
        if (list.isEmpty()) return
        if (!commandCenter.hasCommand("remote_data")) return

        writeInts("remote_data", *list.toIntArray())
    }

    override suspend fun writeRemoveNotification(ids: IntArray) {
        writeInts("remove_notif", *ids)
    }

    /**
     * Only the Stopped state sends anything, as [0, organization_id]. The result is true whatever
     * the state.
     */
    override suspend fun writeRequestAppState(organization_id: Int, state: VisibilityState): Boolean {
        when (state) {
            VisibilityState.Stopped -> writeInts("uim_action", 0, organization_id)
            else -> Unit
        }
        return true
    }

    /**
     * The quality id is always sent. A distance slot, rounded from total or 0 when unknown, is
     * added whenever a distance is known or a speed is given, so the speed keeps its position. A
     * speed is added only when non-null and not negative, times 1000. Example: unknown distance
     * with speed 2.5 gives [q, 0, 2500], and speed -1 gives [q, 0].
     */
    override suspend fun writeSessionDataFeed(quality: GpsQuality, distance: Distance, speed: Float?) {
        val args = mutableListOf(quality.id)
        if (distance is KnownDistance || speed != null) {
            val distanceInCm = if (distance is KnownDistance) distance.total.roundToInt() else 0
            args.add(distanceInCm)
        }
        if (speed != null && speed >= 0.0f) {
            val speedInMm = (speed * 1_000).toInt()
            args.add(speedInMm)
        }
        write("fitness_session_feed", MsgPack.newArray(args))
    }

    /**
     * Failed and Start send only their id. Stop adds the distance and both GPS errors times 1000,
     * truncated, so 1.2345 becomes 1234.
     */
    override suspend fun writeSpeedCalibration(calibration: SpeedCalibration) {
        val args = when(calibration) {
            SpeedCalibrationFailed, SpeedCalibrationStart -> {
                listOf(calibration.id)
            }
            is SpeedCalibrationStop -> {
                listOf(calibration.id, calibration.distance, (calibration.gpsMeanError * 1000.0).toInt(), (calibration.gpsStdError * 1000.0).toInt())
            }
        }
        write("csem_speed_calib", MsgPack.newArray(args))
    }

    /**
     * Values are sent as truncated fixed-point ints: coordinates times 1,000,000, altitude and
     * accuracy times 100, speed values times 1000 with null as 0. A constant true ends the array.
     * Example: latitude 12.5 becomes 12500000.
     */
    override suspend fun writeSpeedCalibrationData(spot: Spot) {
        debug { "Writing gps data: $spot" }

        val args: List<Any> = listOf(
            (spot.latitude * 1_000_000).toInt(),
            (spot.longitude * 1_000_000).toInt(),
            (spot.altitude * 100).toInt(),
            (spot.accuracy * 100).toInt(),
            ((spot.speed ?: 0.0f) * 1_000).toInt(),
            ((spot.speedAccuracy ?: 0.0f) * 1_000).toInt(),
            true,
        )
        write("csem_gps_feed", MsgPack.newArray(args))
    }

    /**
     * This vararg form returns the writer's Result and sends the ints as one array.
     */
    @JvmName("writeIntsOf")
    private suspend fun writeInts(topic: String, vararg vals: Int) = write(topic, MsgPack.newArray(vals.toList()))

    /**
     * The text is first encoded into MessagePack bytes and sent as a binary element of the array.
     */
    override suspend fun writeSpeedRead(value1: Int, value2: Int, text: String) {
        val array = arrayOf(value1, value2, MsgPack.newString(text).toMsgPackBytes())
        writeArray("speed_read", array)
    }

    override suspend fun writeStartVibratorWithBuiltinTestPattern() {
        writeInts("vibrator_start", intArrayOf(0))
    }

    override suspend fun writeStartVibratorWithPattern(pattern: IntArray) {
        // An odd number of entries (at most 17) that starts with a non-zero value
        require(pattern.size in 1..17 && pattern.size % 2 != 0 && pattern[0] != 0)
        val array = pattern.toTypedArray()
        writeInts("vibrator_start", array.toIntArray())
    }

    override suspend fun writeStepperExecPredef(
        id: Int,
        direction: Int,
        rotationTime: Int,
        additionalSteps: Int,
    ) {
        writeInts("stepper_exec_predef", intArrayOf(id, direction, rotationTime, additionalSteps))
    }

    override suspend fun writeStepsDay(goal: Int, total: Int) {
        writeInts("steps_day", intArrayOf(goal, total))
    }

    override suspend fun writeStepsTarget(goal: Int) {
        writeInt("steps_target", goal)
    }

    override suspend fun writeStillness(
        timeFrame: Int,
        timeStart: Int,
        timeEnd: Int,
        threshold: Int,
    ) {
        writeInts("stillness", intArrayOf(timeFrame, timeStart, timeEnd, threshold))
    }

    override suspend fun writeStopVibrator() {
        write("vibrator_end")
    }

    /**
     * The set of flags is combined into one int by SyncFlags.bitmask, and an empty set gives
     * whatever bitmask returns for no flags.
     */
    override suspend fun writeSyncDone(flags: Set<SyncFlags>) {
        writeInt("sync_done", SyncFlags.bitmask(flags))
    }

    override suspend fun writeTimeZone(minutes: Int, dst: Int) {
        writeInts("timezone", intArrayOf(minutes, dst))
    }

    override suspend fun writeTriggers(trigger1: Int, trigger2: Int) {
        writeInts("triggers", intArrayOf(trigger1, trigger2))
    }

    /**
     * The value text is parsed into an array by parseStringToArray. Parse and write exceptions
     * come back as Failure.
     */
    override suspend fun writeValues(name: String, values: String): WatchLibResult<Boolean, Exception> {
        return try {
            writeArray(name, parseStringToArray(values))
            WatchLibResult.Success(true)
        } catch (e: Exception) {
            WatchLibResult.Failure(e)
        }
    }

    override suspend fun writeVbatSim(value: Int) {
        writeInt("vbat_sim", value)
    }

    override suspend fun writeVolume(volume: Int) {
        // A volume outside 0 to 100 throws IllegalArgumentException before anything is written.
        require(volume in 0..100)
        writeInt("media_vol", volume)
    }

    /**
     * Sends the seven fields in the same order that readWatchTime reads them. With withOffset, the
     * device's current UTC offset in minutes is appended, not an offset taken from time.
     */
    override suspend fun writeWatchTime(time: WatchTime, withOffset: Boolean) {
        var datetime: List<Any> = listOf(time.year, time.month, time.dayOfMonth, time.hour, time.minute, time.second, time.dayOfWeek)

        if (withOffset) {
            val offset = getCurrentTimezoneOffsetToUTCInMinutes()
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

    /**
     * One value goes to the single-mode overload and two values to the complication and mode
     * overload. Any other count throws RuntimeException.
     */
    override suspend fun writeComplicationMode(vararg value: Int) {
        when (value.size) {
            1 -> writeComplicationMode(value[0])
            2 -> writeComplicationMode(value[0], value[1])
            else -> throw RuntimeException("Invalid args")
        }
    }

    /**
     * Only hash and present, as 1 or 0, are sent. duration and incoming do not reach the watch.
     */
    override suspend fun writeIncomingCall(hash: Int, present: Boolean, duration: Int?, incoming: Boolean) {
        writeArray("call", arrayOf(hash, if (present) 1 else 0))
    }

    override suspend fun writeComplicationModes(value1: Int, value2: Int, value3: Int) {
        writeInts("complications", value1, value2, value3)
    }

    override suspend fun writeComplicationModes(value1: Int, value2: Int) {
        writeInts("complications", value1, value2)
    }

    /**
     * Dispatches by count to the 2, 3, 4 or 6 value overloads, and any other count throws
     * RuntimeException.
     */
    override suspend fun writeComplicationModes(vararg value: Int) {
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

    /**
     * Forwards to the seven-argument form with value2 fixed at 60000. The list sent is [0,
     * ble_extreme, wifi, ble_minimal, ble_limits, ble_speed, 60000, adv], with booleans as 1 or 0.
     */
    override suspend fun writeDebugConfig(
        ble_extreme: Boolean,
        wifi: Boolean,
        ble_minimal: Boolean,
        ble_limits: Boolean,
        ble_speed: Int,
        adv: Boolean,
    ) {
        writeDebugConfig(ble_extreme, wifi, ble_minimal, ble_limits, ble_speed, 60000, adv)
    }

    /**
     * Watch time as whole epoch seconds plus a millisecond count. toAppTimestamp and
     * toWatchTimestamp convert between this and epoch milliseconds.
     */
    data class WatchTimestamp(val timestamp: Int, val count: Int)
}
