/*
 * Represents a span between two instants and builds common spans: unbounded, calendar day, week,
 * month and year in a time zone, and rolling windows that end at the close of today. Each factory
 * finds a start, derives the end by adding a calendar period in the zone, and hands both to a
 * constructor. Epoch-millisecond bounds and the duration are computed once there. The previous
 * factories step the instant back one unit and reuse the calendar ones.
 */
package com.ixlanor.watch.fitness

import com.ixlanor.datetime.atStartOfDay
import com.ixlanor.datetime.atStartOfMonth
import com.ixlanor.datetime.atStartOfWeek
import com.ixlanor.datetime.atStartOfYear
import com.ixlanor.datetime.getLocalDateTime
import com.ixlanor.datetime.getStartOfDay
import com.ixlanor.datetime.now
import com.ixlanor.datetime.plusMonth
import com.ixlanor.datetime.plusWeek
import com.ixlanor.datetime.plusYear
import com.ixlanor.datetime.relevantInstant
import kotlin.time.Duration
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant

data class TimePeriod(val start: Instant, val end: Instant) {

    /**
     * Bounds and duration are fixed at construction, and start and end are not checked for order.
     * If end comes before start, duration is negative and contains matches nothing.
     */
    val startTs: Long = start.toEpochMilliseconds()
    val endTs: Long = end.toEpochMilliseconds()
    val duration: Duration = end - start
    val durationMs: Long = duration.inWholeMilliseconds

    constructor(startMs: Long, endMs: Long) : this(Instant.fromEpochMilliseconds(startMs), Instant.fromEpochMilliseconds(endMs))
    /**
     * The local date-times are resolved in the given zone; the week, month and year factories use
     * this constructor.
     */
    constructor(start: LocalDateTime, end: LocalDateTime, zone: TimeZone) : this(start.toInstant(zone), end.toInstant(zone))

    companion object {
        fun none() = TimePeriod(Instant.DISTANT_PAST, Instant.DISTANT_FUTURE)
        fun relevant() = TimePeriod(relevantInstant(), now().plusYear())
        fun day(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            val start = instant.getLocalDateTime(timeZone).atStartOfDay(timeZone)
            // Adding a one-day period in the zone, rather than 24 hours, keeps the end at the next
            // local midnight across a daylight-saving change, giving a 23- or 25-hour day.
            val end = start.plus(DateTimePeriod(days = 1), timeZone)
            return TimePeriod(start, end)
        }
        fun day(epochMs: Long): TimePeriod = day(Instant.fromEpochMilliseconds(epochMs))
        fun lastWeek(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            // The window covers seven local days including today. For an instant on Wednesday the
            // 10th, start is Thursday the 4th at 00:00 and end is Thursday the 11th at 00:00.
            val start = instant.getStartOfDay(timeZone).minus(DateTimePeriod(days = 6), timeZone)
            val end = instant.getStartOfDay(timeZone).plus(DateTimePeriod(days = 1), timeZone)
            return TimePeriod(start, end)
        }
        fun lastMonth(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            // Same shape as lastWeek but 30 days back, so the window covers 31 local days
            // including today.
            val start = instant.getStartOfDay(timeZone).minus(DateTimePeriod(days = 30), timeZone)
            val end = instant.getStartOfDay(timeZone).plus(DateTimePeriod(days = 1), timeZone)
            return TimePeriod(start, end)
        }
        fun lastYear(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            val end = instant.getStartOfDay(timeZone).plus(DateTimePeriod(days = 1), timeZone)
            // Start is taken from end, so the window runs exactly one calendar year back from the
            // next local midnight.
            val start = end.minus(DateTimePeriod(years = 1), timeZone)
            return TimePeriod(start, end)
        }

        fun week(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            val start = instant.getLocalDateTime(timeZone).atStartOfWeek(timeZone)
            return TimePeriod(start, start.plusWeek(timeZone), timeZone)
        }

        fun month(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            val start = instant.getLocalDateTime(timeZone).atStartOfMonth()
            return TimePeriod(start, start.plusMonth(timeZone), timeZone)
        }

        fun year(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod {
            val start = instant.getLocalDateTime(timeZone).atStartOfYear()
            return TimePeriod(start, start.plusYear(timeZone), timeZone)
        }

        // Stepping back one calendar week lands inside the preceding week, which week then widens
        // to its full bounds.
        fun previousWeek(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod = week(instant.minus(1, DateTimeUnit.WEEK, timeZone), timeZone)

        fun previousMonth(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod = month(instant.minus(1, DateTimeUnit.MONTH, timeZone), timeZone)

        fun previousYear(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): TimePeriod = year(instant.minus(1, DateTimeUnit.YEAR, timeZone), timeZone)
    }

    /**
     * Both bounds are inclusive, so the instant that ends one day's period also lies in the next
     * day's period.
     */
    operator fun contains(instant: Instant): Boolean = (instant <= end && instant >= start)
}
