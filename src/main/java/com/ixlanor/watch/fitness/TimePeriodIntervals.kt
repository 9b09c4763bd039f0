package com.ixlanor.watch.fitness

import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlin.time.Duration.Companion.milliseconds

/**
 * The watch stamps a record at the end of the time it counts, so a period's records run from just
 * after its start to its end inclusive: queried as [startTs, endTs), the shifted period does that.
 */
fun TimePeriod.shiftForPostCalculatedData(): TimePeriod = TimePeriod(start + 1.milliseconds, end + 1.milliseconds)

/** The end made exclusive, one millisecond earlier. */
fun TimePeriod.excludeEnd(): TimePeriod = TimePeriod(start, end - 1.milliseconds)

/** The part of this period that lies in [other], or null when they don't meet. */
fun TimePeriod.coerceInOrNull(other: TimePeriod): TimePeriod? {
    val start = maxOf(start, other.start)
    val end = minOf(end, other.end)
    return if (start < end) TimePeriod(start, end) else null
}

/** The whole days in this period. */
fun TimePeriod.inDays(): Int = duration.inWholeDays.toInt()

private fun TimePeriod.split(step: DateTimePeriod, timeZone: TimeZone = TimeZone.currentSystemDefault()): List<TimePeriod> {
    val periods = mutableListOf<TimePeriod>()
    var from: Instant = start
    while (from < end) {
        val to = minOf(from.plus(step, timeZone), end)
        periods += TimePeriod(from, to)
        from = to
    }
    return periods
}

fun TimePeriod.dayIntervals(): List<TimePeriod> = split(DateTimePeriod(days = 1))

fun TimePeriod.monthIntervals(): List<TimePeriod> = split(DateTimePeriod(months = 1))

fun segmentIntoDays(period: TimePeriod): List<TimePeriod> = period.dayIntervals()

fun segmentIntoHalfHours(period: TimePeriod): List<TimePeriod> = period.split(DateTimePeriod(minutes = 30))
