package com.ixlanor.watch.device

import com.ixlanor.logger.err
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.device.crash.CrashInfo
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.HeartrateValue
import com.ixlanor.watch.fitness.IntValue
import com.ixlanor.watch.fitness.MetricValue

class MsgPackWatch(
    private val backend: WatchBackend,
    override val filesToReadOnConnect: List<String>
) : WatchIO, WatchIODebug {

    private var deviceWriter: DeviceWriter? = null

    override var isDebugEnabled: Boolean  = false

    private lateinit var commandCenter: CommandCenter

    /**
     * Must run before any method that translates, since commandCenter is lateinit and reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    internal fun connect(commandCenter: CommandCenter) {
        this.commandCenter = commandCenter
        deviceWriter = DeviceWriter(backend, commandCenter)
    }

    override fun getDeviceName(): String = backend.getDeviceName()
    override suspend fun initCommandMap() = fetchDefinition("map_cmd")

    // Metrics whose value cannot be parsed are logged and left out of the result.
    @Suppress("UNCHECKED_CAST")
    override suspend fun parseFitnessMetric(map: Map<Int, MsgPack>): Map<FitnessMetric, MetricValue> {
        fetchDefinition("map_fitness_metrics")
        return commandCenter.translate(map)
            .map { (key, value) ->
                val metricKey = FitnessMetric.parse(key)
                metricKey to when (metricKey) {
                    FitnessMetric.Heartrate,
                    FitnessMetric.HeartrateLow,
                    FitnessMetric.HeartrateHigh -> {
                        // A heartrate value is read as a two-element list; a shorter list throws,
                        // and that throw is not caught here.
                        value.asList().let { listOf ->
                            HeartrateValue(listOf[0].asInt(), listOf[1].asInt())
                        }
                    }

                    else                        -> {
                        // A value that fails to parse becomes null here and is dropped by the
                        // filter below, which is what makes the unchecked cast to non-null values
                        // hold.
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

    override suspend fun prepareDiagnosticsMap(pack: MsgPack): Map<String, String> {
        fetchDefinition("map_diag_event")
        // A nil pack yields an empty map, which is still passed through translate.
        val mapData = if (!pack.isNilValue) {
            pack.map.map { entry -> Pair(entry.key, entry.value.toString()) }.toMap()
        } else {
            emptyMap<Int, String>()
        }
        return commandCenter.translate(mapData)
    }

    override suspend fun readBuildInfo(): Map<String, String> {
        return readStringMap("status_buildinfo", "map_buildinfo")
    }

    /**
     * The bootloader build info shares the map_buildinfo key map with the main build info.
     */
    override suspend fun readBuildInfoBl(): Map<String, String> {
        return readStringMap("status_buildinfo_bl", "map_buildinfo")
    }

    override suspend fun readCSEMLogsHeaders(): List<String> = read("csem_log_data").asList().map { it.toString() }

    override suspend fun readCapabilities(): MsgPack = read("cap")

    override suspend fun readCoil(): List<Int> = read("test_coil").asList().map { it.asInt() }

    override suspend fun readCrashStatus(): Pair<String, CrashInfo?>? {
        fetchDefinition("map_error")

        return readIntValMap("status_crash")
            .let {
                commandCenter.translate(it)
            }
            .run {
                // Only the first key of the crash map is used; an empty map or a missing value
                // gives null.
                val key = keys.firstOrNull() ?: return null
                val crash = get(key) ?: return null
                // The nested crash entries are translated with the same map_error definition as
                // the outer key.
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

    companion object
}
