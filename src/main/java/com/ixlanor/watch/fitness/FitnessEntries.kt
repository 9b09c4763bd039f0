/*
 * Defines the serializable record kinds read from the watch's fitness history, one data class for
 * each kind. Each class carries the device id and timestamp that Entry requires, plus its own
 * values. A nullable field is a value that a record can lack.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.watch.model.HistoryDeviceId
import com.ixlanor.watch.workout.SleepType
import kotlinx.serialization.Serializable

/**
 * Step counts are kept apart by kind. The step queries add walk, run and other steps and treat a
 * null as 0, while FitnessQueries stores each null field as SQL NULL rather than 0.
 */
@Serializable
data class ActivityEntry(
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val activityClass: Int?,
    val walkSteps: Int?,
    val runSteps: Int?,
    val otherSteps: Int?,
    val cadence: Int?,
    val speed: Float?,
    val distance: Int?,
    val energyExpenditure: Int?,
) : Entry() {
    /** The energy spent, in kcal, as the Strava laps read it. */
    val calories: Int? get() = energyExpenditure
}

/**
 * Mean and variance are always present; min and max can be missing and then read back as null.
 */
@Serializable
data class HeartrateEntry(
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val mean: Int,
    val variance: Int,
    val min: Int?,
    val max: Int?,
) : Entry()

/**
 * The sleep type is stored by its numeric id and parsed back when it is read.
 */
@Serializable
data class SleepEntry(
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val type: SleepType,
) : Entry()

@Serializable
data class StandEntry(
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val stand: Int,
) : Entry()

@Serializable
data class FitnessIndexEntry(
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val fitnessIndex: Float,
) : Entry()

@Serializable
data class WristEntry(
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val state: WristState,
) : Entry()

/** A record with metrics the app doesn't know, kept as text. */
@Serializable
data class UnknownEntry(
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val raw: String,
) : Entry()

@Serializable
data class StepEntry(
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val steps: Int,
) : Entry()

/** One night of sleep: its start ([timestamp]) and end, and the light and deep sleep in it. */
@Serializable
data class SleepHistoryEntry(
    override var historyDeviceId: HistoryDeviceId,
    override var timestamp: Long,
    val end: Long,
    val lightSleepMs: Long,
    val deepSleepMs: Long,
) : Entry()
