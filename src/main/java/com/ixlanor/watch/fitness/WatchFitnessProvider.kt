/*
 * Serves fitness data from the FitnessQueries database and follows the current watch through
 * watchFlow. For each watch it attaches a WatchFitnessSyncIO when the watch is a DisplayWatch,
 * then runs SetWatchCoroutine. syncFitness copies records newer than the latest stored timestamp
 * into the database, and the getters read them back. Step sums use periods shifted by
 * shiftForPostCalculatedData. Multi-period flows use one whole-range query only as a change
 * signal, then query each period again.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.datetime.now
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.DisplayWatch
import com.ixlanor.watch.Watch
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.fitness.sleep.SleepSession
import com.ixlanor.watch.fitness.sync.WatchFitnessSyncIO
import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.utils.WatchLibResult
import com.ixlanor.watch.utils.none
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant

/** The fitness data of the app's watches, kept in [db]; each watch's records are read when it is ready. */
class WatchFitnessProvider(
    val db: FitnessQueries,
    watchFlow: StateFlow<Watch>,
    private val scope: CoroutineScope,
) : FitnessProvider {
    val tag = "WatchFitnessProvider"

    class CalorieEntry(val period: TimePeriod, val calories: Int)

    class DebugSleepSession(
        val historyDeviceId: HistoryDeviceId,
        val session: SleepSession,
        val entries: List<SleepEntry>,
        val historyEntry: SleepHistoryEntry?,
    )

    /** The workout data the watch reports while a workout runs. */
    class SessionProvider {
        /**
         * This map is replaced as a whole on each set, not merged. Metrics missing from a new map
         * are dropped.
         */
        var sessionData: Map<FitnessMetric, Int?> = emptyMap()
            private set

        fun setSessionData(data: Map<FitnessMetric, Int?>) {
            sessionData = data
        }
    }

    val sessionProvider = SessionProvider()
    /**
     * Returns the same SessionProvider it is called on.
     */
    internal fun SessionProvider.internal(): SessionProvider = this

    /** When the last watch disconnected, it had records up to this time; null while one is connected. */
    val lastSyncedStateFlow = MutableStateFlow<Long?>(null)
    /**
     * workoutLocationCancelBlock cancels this job. Nothing happens when it is null.
     */
    var heartrateLiveJob: Job? = null
    var workoutLocationCancelJob: Job? = null
    val stepFetcher = StepFetcher(db)
    /**
     * Set by the watchFlow collector in init. syncFitness does nothing while it is null.
     */
    private var watch: Watch? = null

    init {
        scope.launch {
            // collectLatest cancels the block for the previous watch if it is still suspended when
            // a new watch arrives.
            watchFlow.collectLatest {
                watch = it
                // Only a DisplayWatch gets a sync IO, and it is attached before SetWatchCoroutine
                // runs for that watch.
                if (it is DisplayWatch) it.fitnessSync = WatchFitnessSyncIO(it, db)
                SetWatchCoroutine(it, this@WatchFitnessProvider).run(this)
            }
        }
    }

    /** The profile over time: each change is stored from now on, so older records keep the profile they had. */
    override val profile = object : FitnessProvider.Profile {
        // Asks for the profile at the latest possible time, which is the newest stored row.
        // Returns null before any profile has been stored.
        private fun current(): DBProfile? = db.getProfile(Long.MAX_VALUE).executeAsOneOrNull()

        // Each change inserts a whole new row stamped now and copies the bedtime from the current
        // row. Callers pass the other field's current value, so setting gender keeps dateOfBirth,
        // and the reverse.
        private fun update(dateOfBirth: Long?, gender: FitnessProvider.Profile.Gender?, temperatureUnit: Int? = current()?.temperatureUnit) =
            db.insertProfile(now().toEpochMilliseconds(), current()?.bedtime, dateOfBirth, gender?.id, temperatureUnit)

        // A stored id that matches no Gender entry reads as null.
        override var gender: FitnessProvider.Profile.Gender?
            get() = current()?.gender?.let { id -> FitnessProvider.Profile.Gender.entries.firstOrNull { it.id == id } }
            set(value) = update(dateOfBirth, value)

        override var dateOfBirth: Long?
            get() = current()?.dateOfBirthTs
            set(value) = update(value, gender)

        override fun getBedtime(): Bedtime = current()?.bedtime ?: Bedtime.defaultBedtime()

        /** Metric: the profile keeps no unit of measurement. */
        override fun getMeasurement(): FitnessProvider.Profile.Measurement = FitnessProvider.Profile.Measurement.Metric

        // A missing stored unit, or one that matches no entry, falls back to Celsius.
        override fun getTemperatureUnit(): FitnessProvider.Profile.TemperatureUnit =
            current()?.temperatureUnit.let { id -> FitnessProvider.Profile.TemperatureUnit.entries.firstOrNull { it.id == id } } ?: FitnessProvider.Profile.TemperatureUnit.Celsius

        override fun setTemperatureUnit(unit: FitnessProvider.Profile.TemperatureUnit) = update(dateOfBirth, gender, unit.id)
    }

    /** A workout's location is followed a while after the watch goes; then no more. */
    suspend fun workoutLocationCancelBlock() {
        heartrateLiveJob?.cancel()
    }

    /** Reads the records the watch holds that are newer than the stored ones. */
    fun syncFitness(): Job = scope.launch {
        // Returns without doing anything when there is no watch or it has no io.
        val watch = watch ?: return@launch
        val io = watch.io ?: return@launch
        // Reads the newest stored timestamp for this device. With nothing stored this is 0, so the
        // first sync asks for everything.
        val latest = db.getLatestTimestamp(watch.historyDeviceId).executeAsOneOrNull() ?: 0L
        // Each record is stored by its type, and records of any other type are ignored. The work
        // runs on scope, so callers wait on the returned Job, for example with suspendUntilDone.
        io.readFitnessData(watch.historyDeviceId, latest).forEach { entry ->
            when (entry) {
                is ActivityEntry -> db.insertActivity(entry)
                is HeartrateEntry -> db.insertHeartrate(entry)
                is SleepEntry -> db.insertSleep(entry)
                is SessionEntry -> db.insertSession(entry)
                else -> {}
            }
        }
    }

    /** Stores each finished night of the sleep records as the night's light and deep sleep. */
    suspend fun processSessions() {
        // Each entry's type is paired with the milliseconds until the next entry, and the last
        // entry with the milliseconds until the sleep period's end. For example, Light at 0, Deep
        // at 60000 and an end at 180000 give Light 60000 and Deep 120000. Nights without entries
        // are skipped.
        DebugSleepSessionCollector(FlowCollector { sessions ->
            sessions.filter { it.session.entries.isNotEmpty() }.forEach { night ->
                val byType = night.session.entries.zipWithNext { a, b -> a.type to (b.timestamp - a.timestamp) } +
                    listOfNotNull(night.session.entries.lastOrNull()?.let { it.type to (night.session.sleepTimePeriod.end.toEpochMilliseconds() - it.timestamp) })
                db.insertSleepHistory(
                    SleepHistoryEntry(
                        night.historyDeviceId,
                        night.session.sleepTimePeriod.start.toEpochMilliseconds(),
                        night.session.sleepTimePeriod.end.toEpochMilliseconds(),
                        byType.filter { it.first == com.ixlanor.watch.workout.SleepType.Light }.sumOf { it.second },
                        byType.filter { it.first == com.ixlanor.watch.workout.SleepType.Deep }.sumOf { it.second },
                    ),
                )
            }
        }, this).emit(db.getSleepEntries(TimePeriod.relevant().startTs, TimePeriod.relevant().endTs).executeAsList())
    }

    /** The records of the last year; older ones are not shown. */
    fun caloriesTimeSpan(): TimePeriod = TimePeriod.relevant()

    override suspend fun getAverageStepsForPeriodsAsList(periods: List<TimePeriod>, format: String): List<StepEntry> =
        averageStepsForPeriodsAsList(periods, this, format)

    override suspend fun getStepsForPeriodsAsList(periods: List<TimePeriod>): List<StepEntry> = periods.map { stepsOf(it) }

    /**
     * The whole-range query's rows are unused. Each change re-sums every period with its own
     * query.
     */
    override fun getStepsForPeriods(periods: List<TimePeriod>): Flow<List<StepEntry>> =
        db.getSumSteps(0, Long.MAX_VALUE).asListFlow().map { periods.map { stepsOf(it) } }

    override fun getAvgStepsPerMonth(period: TimePeriod): Flow<List<StepEntry>?> = flow {
        // Records are stamped at the end of the time they count. Shifting by 1 ms puts a record
        // stamped exactly at a period's end into that period and leaves one stamped at its start
        // out.
        val shifted = period.shiftForPostCalculatedData()
        db.getAvgStepsPerMonth(shifted.startTs, shifted.endTs).asListFlow()
            .collect(StepsPerMonthCollector<List<GetAvgStepsPerMonth>>(this, period.monthIntervals()))
    }

    /**
     * Not shifted. Any step counted in [0, instant) makes this true.
     */
    override fun hasStepsDataBefore(instant: Instant): Boolean =
        db.getSumSteps(0, instant.toEpochMilliseconds()).executeAsOne() > 0

    override fun getSumSteps(period: TimePeriod): CommonFlow<Int> {
        val shifted = period.shiftForPostCalculatedData()
        // The sum query returns exactly one row, and asListFlow emits again whenever the data
        // changes.
        return db.getSumSteps(shifted.startTs, shifted.endTs).asListFlow().map { it.single().toInt() }.asCommonFlow()
    }

    /**
     * Heart-rate and sleep queries use the period as given, unlike the shifted step queries.
     */
    override fun getHeartrateEntries(period: TimePeriod): Flow<List<HeartrateEntry>> =
        db.getHeartrateEntries(period.startTs, period.endTs).asListFlow()

    override fun getSleepEntries(period: TimePeriod): Flow<List<SleepEntry>> = db.getSleepEntries(period.startTs, period.endTs).asListFlow()

    override fun getSleepHistory(period: TimePeriod): Flow<List<SleepHistoryEntry>> = db.getSleepHistoryDataEndInclusiveEntries(period).asListFlow()

    override fun getCaloriesForPeriods(periods: List<TimePeriod>): Flow<List<Int>> =
        db.getSumCaloriesIntervaled(0, Long.MAX_VALUE).asListFlow().map {
            // A period with no calorie records has a null sum, which is reported as 0.
            periods.map { db.getSumCaloriesIntervaled(it.startTs, it.endTs).executeAsOne().calories?.toInt() ?: 0 }
        }

    override fun getSessionsDetailed(start: Long): Session? = Session.read(db, start)

    /**
     * An exception thrown by the deletion becomes a Failure instead of propagating.
     */
    override suspend fun deleteSession(session: Session): WatchLibResult<Unit, Throwable> =
        runCatching { db.deleteSession(session.sessionId) }.fold({ WatchLibResult.Success(it) }, { WatchLibResult.Failure(it) })

    /**
     * Scans every session record. A workout counts only once a Stop record exists.
     */
    override fun hasValidSessions(): Boolean = db.getSessions(0, Long.MAX_VALUE).executeAsList().any { it.event == SessionEvent.Stop }

    private fun stepsOf(period: TimePeriod): StepEntry {
        val shifted = period.shiftForPostCalculatedData()
        // The entry carries no device id and is stamped with the period's unshifted start, while
        // the sum uses the shifted range.
        return StepEntry(HistoryDeviceId.none(), period.startTs, db.getSumSteps(shifted.startTs, shifted.endTs).executeAsOne().toInt())
    }
}

/**
 * Suspends until the job completes, in the same way as join.
 */
suspend fun Job.suspendUntilDone() = join()
