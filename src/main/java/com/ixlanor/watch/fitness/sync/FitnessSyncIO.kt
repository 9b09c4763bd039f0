package com.ixlanor.watch.fitness.sync

import com.ixlanor.datetime.now
import com.ixlanor.watch.Watch
import com.ixlanor.watch.device.BasicStorage
import com.ixlanor.watch.device.WatchIO
import com.ixlanor.watch.fitness.ActivityEntry
import com.ixlanor.watch.fitness.FitnessMetric
import com.ixlanor.watch.fitness.FitnessQueries
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.fitness.shiftForPostCalculatedData

/** The fitness commands of a sync: the watch's side through [WatchIO], the app's side in the database. */
interface FitnessSyncIO {
    /** The steps of a day and its day of month, [offset] days back; null when the watch has none. */
    suspend fun readStepsDay(offset: Int): List<Int>?

    suspend fun writeStepsDay(steps: Int, day: Int)

    /** Stores steps the watch counted, at [timestamp]. */
    suspend fun addSteps(timestamp: Long, steps: Int)

    suspend fun writeHeartRateLive(enable: Boolean)

    /** Gives the watch today's totals, so its display starts from them. */
    suspend fun writeDailyFitnessData(storage: BasicStorage)

    suspend fun readSessionData(): Map<FitnessMetric, Int?>
}

/** The fitness side of a sync with [watch]; it fails while the watch is not connected. */
class WatchFitnessSyncIO(private val watch: Watch, private val db: FitnessQueries) : FitnessSyncIO {
    private val io: WatchIO get() = watch.io ?: throw IllegalStateException("${watch.tag} is not connected")

    override suspend fun readStepsDay(offset: Int): List<Int>? = io.readStepsDay(offset)

    // The watch takes a day's steps and its day of month, in that order.
    override suspend fun writeStepsDay(steps: Int, day: Int) = io.writeStepsDay(steps, day)

    override suspend fun addSteps(timestamp: Long, steps: Int) {
        db.insertActivity(ActivityEntry(watch.historyDeviceId, timestamp, null, null, null, steps, null, null, null, null))
    }

    override suspend fun writeHeartRateLive(enable: Boolean) = io.writeHeartrateLiveMode(enable)

    override suspend fun writeDailyFitnessData(storage: BasicStorage) {
        val today = TimePeriod.day().shiftForPostCalculatedData()
        io.writeFitnessRamData(mapOf(FitnessMetric.Steps to db.getSumSteps(today.startTs, today.endTs).executeAsOne().toInt()))
        storage.put(KEY_DAILY_DATA_WRITTEN, now().toEpochMilliseconds())
    }

    override suspend fun readSessionData(): Map<FitnessMetric, Int?> = io.readSessionData()

    private companion object {
        const val KEY_DAILY_DATA_WRITTEN = "daily_fitness_data_written"
    }
}
