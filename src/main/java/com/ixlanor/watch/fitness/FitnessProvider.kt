package com.ixlanor.watch.fitness

import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.utils.WatchLibResult
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant

/** The app's fitness data. */
interface FitnessProvider {
    /** The user's profile as the watch is configured with it. */
    interface Profile {
        enum class Gender(val id: Int) { Male(0), Female(1), Other(2) }

        /** Null when the user prefers not to say. */
        var gender: Gender?

        /** The date of birth in epoch milliseconds; null when the user prefers not to say. */
        var dateOfBirth: Long?

        enum class Measurement(val id: Int) { Metric(0), Imperial(1) }

        /** When the user goes to bed; the default bedtime until one is set. */
        fun getBedtime(): Bedtime

        fun getMeasurement(): Measurement

        enum class TemperatureUnit(val id: Int) { Celsius(0), Fahrenheit(1) }

        /** The unit the temperature is shown in; Celsius until one is set. */
        fun getTemperatureUnit(): TemperatureUnit

        fun setTemperatureUnit(unit: TemperatureUnit)
    }

    val profile: Profile

    /** Each period's average daily steps; [format] (strftime) groups the days that are averaged together. */
    suspend fun getAverageStepsForPeriodsAsList(periods: List<TimePeriod>, format: String): List<StepEntry>

    /** Each period's steps, stamped with its start. */
    suspend fun getStepsForPeriodsAsList(periods: List<TimePeriod>): List<StepEntry>

    fun getStepsForPeriods(periods: List<TimePeriod>): Flow<List<StepEntry>>

    /** The average daily steps of each month of the period. */
    fun getAvgStepsPerMonth(period: TimePeriod): Flow<List<StepEntry>?>

    fun hasStepsDataBefore(instant: Instant): Boolean

    fun getSumSteps(period: TimePeriod): CommonFlow<Int>

    /** The heart-rate records of the period, oldest first, now and after each change. */
    fun getHeartrateEntries(period: TimePeriod): Flow<List<HeartrateEntry>>

    /** The sleep records (state changes) of the period, oldest first. */
    fun getSleepEntries(period: TimePeriod): Flow<List<SleepEntry>>

    /** The nights that start in the period, oldest first. */
    fun getSleepHistory(period: TimePeriod): Flow<List<SleepHistoryEntry>>

    /** Each period's burnt calories, now and after each change. */
    fun getCaloriesForPeriods(periods: List<TimePeriod>): Flow<List<Int>>

    /** The workout that started at [start] (epoch ms), with its records; null when none did. */
    fun getSessionsDetailed(start: Long): Session?

    suspend fun deleteSession(session: Session): WatchLibResult<Unit, Throwable>

    /** Whether any finished workout is stored. */
    fun hasValidSessions(): Boolean
}
