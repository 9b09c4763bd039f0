package com.ixlanor.watch.device

import com.ixlanor.logger.verbose
import com.ixlanor.msgpack.MsgPack
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.DebugEntry
import com.ixlanor.watch.fitness.DiagnosticsEntry
import com.ixlanor.watch.fitness.EndOfFileEntry
import com.ixlanor.watch.fitness.Entry
import com.ixlanor.watch.fitness.ExerciseEntry
import com.ixlanor.watch.fitness.FitnessIndexEntry
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.HeartrateEntry
import com.ixlanor.watch.fitness.PowerEntry
import com.ixlanor.watch.fitness.PowerState
import com.ixlanor.watch.fitness.RestingHeartrateEntry
import com.ixlanor.watch.fitness.SessionEntry
import com.ixlanor.watch.fitness.SessionEvent
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.fitness.SleepEntry
import com.ixlanor.watch.fitness.SpeedCalibrationEntry
import com.ixlanor.watch.fitness.StandEntry
import com.ixlanor.watch.fitness.StressEntry
import com.ixlanor.watch.fitness.UnknownEntry
import com.ixlanor.watch.fitness.WristEntry
import com.ixlanor.watch.fitness.WristState
import com.ixlanor.watch.workout.SleepType

class MsgPackWatch : WatchIO, WatchIODebug {

    private lateinit var commandCenter: CommandCenter
    /**
     * Reads history records newer than appDbTimestamp and expands each record into one entry per
     * metric it carries.
     */
    override suspend fun readFitnessData_OZHprlw(realWatchId: String, appDbTimestamp: Long): List<Entry> {
        // The metric key definitions must be loaded before translate below can map the raw keys to
        // metric names.
        fetchDefinition(MAP_FITNESS_METRICS)

        // The app timestamp is split into the watch's (timestamp, count) pair, which the history
        // read uses as its starting point.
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

            // A record missing either Timestamp or Counter yields no entries, but its empty list
            // is still collected. The pair is needed to rebuild the app timestamp.
            if (map.containsKey(FitnessMetric.Timestamp) && map.containsKey(FitnessMetric.Counter)) {
                val counterVal = map.getValue(FitnessMetric.Counter).asInt()
                val timestampVal = map.getValue(FitnessMetric.Timestamp).asInt()

                val stamp = WatchTimestamp(timestampVal, counterVal)
                val timestamp = stamp.toAppTimestamp()

                if (map.containsKey(FitnessMetric.SleepState)) {
                    // Unrecognised sleep codes parse to null and produce no entry.
                    val sleepState = SleepType.parse(map.getValue(FitnessMetric.SleepState).asInt())
                    if (sleepState != null) {
                        entry += SleepEntry(realWatchId, timestamp, sleepState)
                    }
                }

                if (map.containsKey(FitnessMetric.Heartrate)) {
                    val (mean, variance) = getHrValues(map.getValue(FitnessMetric.Heartrate))
                    // Destructuring keeps only the first value (the mean) of the low and high
                    // pairs. If either key is absent, that bound is null.
                    val (min) = map[FitnessMetric.HeartrateLow]?.let { getHrValues(it) } ?: listOf(null, null)
                    val (max) = map[FitnessMetric.HeartrateHigh]?.let { getHrValues(it) } ?: listOf(null, null)
                    // A heartrate reading without both mean and variance is dropped.
                    if (mean != null && variance != null) {
                        entry += HeartrateEntry(realWatchId, timestamp, mean, variance, min, max)
                    }
                }

                if (map.containsKey(FitnessMetric.RestingHeartrate)) {
                    entry += RestingHeartrateEntry(realWatchId, timestamp, map.getValue(FitnessMetric.RestingHeartrate).asInt())
                }

                if (map.containsKey(FitnessMetric.SessionEvent)) {
                    val event = SessionEvent.fromId(map.getValue(FitnessMetric.SessionEvent).asInt())
                    val type = SessionType.fromId(map[FitnessMetric.SessionType]?.asInt())
                    // Null when absent; otherwise true only for exactly 1.
                    val gps = map[FitnessMetric.SessionGps]?.asInt()?.equals(1)
                    // SessionId is read with getValue, so a record with a session event but no
                    // SessionId throws instead of being skipped.
                    val id = map.getValue(FitnessMetric.SessionId).asInt().toLong()
                    entry += SessionEntry(realWatchId, timestamp, event, type, gps, id)
                }

                if (map.containsKey(FitnessMetric.Stand)) {
                    entry += StandEntry(realWatchId, timestamp, map.getValue(FitnessMetric.Stand).asInt())
                }

                if (map.containsKey(FitnessMetric.FitnessIndex)) {
                    // The value is in thousandths, e.g. 42500 becomes 42.5f.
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
                    // Debug and diagnostics payloads must be exactly two elements; any other
                    // length is silently skipped.
                    if (packArray.size == 2) {
                        entry += DebugEntry(realWatchId, timestamp, packArray[0].asInt(), packArray[1].asInt())
                    }
                }

                if (map.containsKey(FitnessMetric.DiagnosticsEvent)) {
                    // The diagnostics key definitions are fetched only when a diagnostics event
                    // appears, and before its key is translated.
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
                        watchId = realWatchId,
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

                // Keys that parse to something outside FitnessMetric.entries keep the whole raw
                // map as text, alongside any entries already built from the same record.
                if (map.isNotEmpty() && !map.keys.all { it in FitnessMetric.entries }) {
                    entry += UnknownEntry(realWatchId, timestamp, map.toString())
                }
            }
            collection += entry.toList()
        }
        // Entries stay in record order, and one record can contribute several entries.
        return collection.flatten()
    }

    override suspend fun readFitnessDataAmount(appDbTimestamp: Long): Int {
        val counter = appDbTimestamp.toWatchTimestamp()
        // The trailing 1 turns the same history request into a count query, so the reply is read
        // as a single int.
        val result: MsgPack = read("history", intArrayOf(counter.timestamp, counter.count, 1))
        return result.asInt()
    }

    companion object {
        private const val MAP_DIAGS = "map_diag"
        private const val MAP_FITNESS_METRICS = "map_fitness_metrics"
    }
}
