package com.ixlanor.watch.device

import com.ixlanor.logger.debug
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.utils.WatchLibResult
import java.io.IOException

public class MsgPackWatch : WatchIO, WatchIODebug {

    private lateinit var commandCenter: CommandCenter

    companion object

    override suspend fun readOnboardingDone(): Boolean {
        val onboardingDone = read("onboarding_done")
        // Any value other than 1 counts as not done.
        return onboardingDone.asInt() == 1
    }

    override suspend fun readPostMortemData(): ByteArray {
        var data: ByteArray = ByteArray(0)
        readPostMortem().forEach { entry ->
            try {
                // Only IOException is skipped, so one bad entry leaves the others in the result.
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

    override suspend fun readSessionData(): Map<FitnessMetric, Int?> {
        val fitnessSessionGroup = listOf(
            FitnessMetric.SessionId,
            FitnessMetric.SessionState,
            FitnessMetric.SessionGps,
        )
        val nums = fitnessSessionGroup.map { commandCenter.getCommandNumber(it.metric) }.toIntArray()
        val values = read("fitness_session_data", *nums).map
        return values.map { (key, value) ->
            commandCenter.translate(key).let { FitnessMetric.parse(it) } to (if (value.isNilValue) null else value.asInt())
        }.toMap()
    }

    override suspend fun readSleep(
        maxEpoch: Long,
        index: Int,
        block: (type: Int, positionsMs: List<Pair<Long, Int>>) -> Unit,
    ): Boolean {
        var startIndex = 0
        // Last timestamp received, used to continue reading the same day
        var timestamp = 0
        var success = false
        // At most seven days are read, offsets 0 to 6, stopping early once maxEpoch is reached.
        while (startIndex < 7 && !success) {
            // Passing back the last timestamp makes the watch continue the same day rather than
            // restart it.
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
                // A non-integer epoch keeps the previous pair's epoch, so later states reuse it.
                if (epochPack.isIntegerValue) {
                    timestamp = epochPack.asInt()
                    // Watch epochs are seconds; this makes milliseconds minus index, e.g. 1000 s
                    // with index 3 gives 999997.
                    epoch = epochPack.asInt().toLong() * 1000 - index
                }

                val statePack = values[i + 1]
                state = if (statePack.isIntegerValue) statePack.asInt() else null

                // Reaching an epoch at or below maxEpoch ends the whole read; that pair and the
                // rest of the list are not delivered.
                if (epoch != null && epoch <= maxEpoch) {
                    success = true
                    break
                } else {
                    if (epoch != null && state != null) {
                        positions.add(Pair(epoch, state))
                    }
                }
            }
            // Called for every batch, even an empty one, with the day offset as type.
            block(startIndex, positions)

            // An incomplete last pair means the day is done, move on to the next one
            if (epoch == null || state == null) {
                startIndex++
            }
        }
        return success
    }

    override suspend fun readStepsDay(dayOffset: Int): List<Int>? {
        val stepsRes = read("steps_day", dayOffset).asList()
        // Only two or four values count as a valid day; any other size gives null.
        return if (stepsRes.size == 2 || stepsRes.size == 4) stepsRes.map { it.asInt() } else null
    }

    override suspend fun readStopwatch(): List<Array<Int>> {
        val stopwatch = read("stopwatch")
        return mutableListOf<Array<Int>>().apply {
            stopwatch.asList().forEach {
                // Each entry must hold at least five values or indexing throws.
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

    override suspend fun readValues(path: String, params: String?): WatchLibResult<String, Exception> {
        // Every exception is returned as Failure, never thrown.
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
}
