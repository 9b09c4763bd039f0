/*
 * Models a sleep window that starts at a bedtime. fromInstant finds the latest bedtime at or
 * before an instant, caps the end at the maximum sleep length or now, and returns null when the
 * length is out of bounds; fromSleepHistoryEntry rebuilds a window from stored epoch milliseconds.
 */
package com.ixlanor.watch.fitness.sleep

import com.ixlanor.datetime.getStartOfDay
import com.ixlanor.datetime.now
import com.ixlanor.watch.fitness.Bedtime
import com.ixlanor.watch.fitness.SleepHistoryEntry
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

data class SleepTimePeriod(
    val bedtime: Bedtime,
    val start: Instant,
    val end: Instant,
) {
    companion object {
        fun fromInstant(instant: Instant, bedtime: Bedtime, now: Instant = now()): SleepTimePeriod? {
            val time = instant.toLocalDateTime(TimeZone.currentSystemDefault())

            // Sleep starts at today's bedtime once it has passed, otherwise at yesterday's
            val start = if (time.hour > bedtime.hour || (time.hour == bedtime.hour && time.minute >= bedtime.minute)) {
                instant.getStartOfDay() + bedtime.hour.toDuration(DurationUnit.HOURS) +
                    bedtime.minute.toDuration(DurationUnit.MINUTES)
            } else {
                instant.getStartOfDay() - 1.toDuration(DurationUnit.DAYS) +
                    bedtime.hour.toDuration(DurationUnit.HOURS) + bedtime.minute.toDuration(DurationUnit.MINUTES)
            }

            // A sleep still in progress ends at now, so a window that opened only recently can
            // fall below minSleepAmount and be dropped.
            val end = min(start + maxSleepAmount, now)

            val duration = end - start
            return if (duration >= minSleepAmount && duration <= maxSleepAmount) {
                SleepTimePeriod(
                    bedtime = bedtime,
                    start = start,
                    end = end,
                )
            } else null
        }

        fun fromSleepHistoryEntry(sleepHistoryEntry: SleepHistoryEntry): SleepTimePeriod {
            val start = Instant.fromEpochMilliseconds(sleepHistoryEntry.timestamp)
            // The bedtime comes from the start's local hour and minute in the system time zone.
            val date = start.toLocalDateTime(TimeZone.currentSystemDefault())
            return SleepTimePeriod(
                bedtime = Bedtime(date.hour, date.minute),
                start = start,
                end = Instant.fromEpochMilliseconds(sleepHistoryEntry.end),
            )
        }
    }
}
