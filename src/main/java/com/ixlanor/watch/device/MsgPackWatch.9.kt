package com.ixlanor.watch.device

import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.logger.verbose
import com.ixlanor.watch.device.files.FileGroup
import com.ixlanor.watch.fitness.FitnessConfig
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.FitnessProvider
import kotlinx.datetime.Instant
import kotlinx.datetime.yearsUntil

class MsgPackWatch : WatchIO, WatchIODebug {

    private lateinit var commandCenter: CommandCenter

    companion object

    override suspend fun writeFileGroup(group: FileGroup) {
        // Appends a trailing slash only when it is missing, so "logs" becomes "logs/" and "logs/"
        // stays as is.
        val dir = if (group.dir.endsWith("/")) group.dir else group.dir + "/"
        writeArray("file_group", listOf(dir, group.files.map { it.toList() }).toTypedArray())
        verbose {
            "Writing files: $dir [${group.files.size}] data: ${
                group.files.joinToString {
                    "{${it.name}, ${it.data.size}}"
                }
            }"
        }
    }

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

    override suspend fun writeFilePart(
        fileName: String,
        data: ByteArray,
        offset: Int,
        fileSize: Int,
        groupId: Int?,
    ) {
        // The last part is detected when its end reaches the file size, e.g. offset 900 plus 100
        // bytes equals fileSize 1000.
        val args = mutableListOf<Any>(fileName, fileSize, offset, data)
        // Write in groupId if last part
        if (groupId != null && data.size + offset == fileSize) args += groupId
        writeArray("file", args.toTypedArray())
        verbose {
            "Writing file: $fileName, offset: $offset, total: $fileSize"
        }
    }

    override suspend fun writeFitnessConfig(config: FitnessConfig) {
        // Integer division truncates, so 1755 becomes 175 and the default 1700 becomes 170.
        val height = (config.height ?: 1700) / 10
        val weight = (config.weight ?: 70000) / 100
        // Age counts whole years from the birth date to today; 30 is used when no birth date is
        // set.
        val age = config.dateOfBirthTs?.let {
            getLocalDateTime(Instant.fromEpochMilliseconds(it))
                .date.yearsUntil(getLocalDateTime().date)
        } ?: 30

        // Any gender id other than Male or Female falls back to Male.
        val gender = config.gender?.takeIf {
            it == FitnessProvider.Profile.Gender.Male.id ||
                it == FitnessProvider.Profile.Gender.Female.id
        } ?: FitnessProvider.Profile.Gender.Male.id

        val measurementSystem = config.measurement ?: FitnessProvider.Profile.Measurement.Metric.id

        writeInts("fitness_config", intArrayOf(height, weight, age, gender, measurementSystem))
    }

    override suspend fun writeFitnessRamData(data: Map<FitnessMetric, Int>) {
        // If two metrics share a command number, mapKeys keeps the later value. commandCenter must
        // be initialized before this runs.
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
}
