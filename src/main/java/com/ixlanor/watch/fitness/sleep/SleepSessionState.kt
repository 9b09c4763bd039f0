package com.ixlanor.watch.fitness.sleep

import com.ixlanor.watch.fitness.SleepEntry
import com.ixlanor.watch.workout.SleepType
import kotlinx.datetime.Instant
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds

enum class SleepSessionState { Valid, Invalid }

/** A night is at least this long after bedtime and at most this long. */
val minSleepAmount: Duration = 3.hours
val maxSleepAmount: Duration = 14.hours

fun min(a: Instant, b: Instant): Instant = if (a <= b) a else b

/**
 * Each entry's state lasts until the next entry, the last one until the period's end. The time
 * asleep is the light and deep sleep; each change to awake after sleep counts as one awakening. The
 * score is the share of the night asleep, in percent. Without sleep the session is invalid.
 */
fun SleepTimePeriod.toSleepSession(entries: List<SleepEntry>): SleepSession {
    val sorted = entries.sortedBy { it.timestamp }
    var asleep = Duration.ZERO
    var awakenings = 0
    sorted.forEachIndexed { index, entry ->
        val until = sorted.getOrNull(index + 1)?.timestamp ?: end.toEpochMilliseconds()
        if (entry.type != SleepType.Awake) asleep += (until - entry.timestamp).milliseconds
        if (entry.type == SleepType.Awake && index > 0 && sorted[index - 1].type != SleepType.Awake) awakenings++
    }
    if (asleep == Duration.ZERO) return SleepSession.invalid(this)
    val total = end - start
    return SleepSession(
        sleepTimePeriod = this,
        entries = sorted,
        state = SleepSessionState.Valid,
        sleepDuration = asleep,
        totalDuration = total,
        awakeAmount = awakenings,
        sleepScore = (asleep * 100 / total).toInt().coerceIn(0, 100),
    )
}
