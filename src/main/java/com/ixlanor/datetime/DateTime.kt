/*
 * Date and time helpers over kotlinx-datetime: they read the system clock, turn instants into
 * wall-clock times in a zone, find the start of a day, week, month or year, and step a time
 * forward by calendar units. Helpers that depend on a zone either take it as an argument or use
 * the system default zone at the moment of the call. The plus helpers pass a wall-clock time
 * through an instant, so the zone's rules decide the result.
 */
package com.ixlanor.datetime

import java.time.temporal.WeekFields
import java.util.Locale
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus
import kotlinx.datetime.offsetAt
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

fun now(): Instant = Clock.System.now()

fun currentTimeMillis(): Long = now().toEpochMilliseconds()

fun getLocalDateTime(instant: Instant = now(), timeZone: TimeZone = TimeZone.currentSystemDefault()): LocalDateTime =
    instant.toLocalDateTime(timeZone)

/**
 * The JVM name keeps this extension apart from the top-level getLocalDateTime(Instant, TimeZone)
 * above; without it, both would compile to the same static signature.
 */
@JvmName("toLocalDateTimeIn")
fun Instant.getLocalDateTime(timeZone: TimeZone): LocalDateTime = toLocalDateTime(timeZone)

/** Start of the calendar day holding this instant in the zone (not always midnight on a DST change). */
fun Instant.getStartOfDay(timeZone: TimeZone = TimeZone.currentSystemDefault()): Instant =
    toLocalDateTime(timeZone).date.atStartOfDayIn(timeZone)

fun LocalDateTime.atStartOfDay(timeZone: TimeZone): Instant = date.atStartOfDayIn(timeZone)

/** Midnight of the first day of this date's week; the first weekday follows the default locale. */
fun LocalDateTime.atStartOfWeek(timeZone: TimeZone): LocalDateTime {
    val firstDay = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    // Days to step back to the locale's first weekday, and the added 7 keeps the value
    // non-negative. With Monday first, a Sunday gives (7 - 1 + 7) % 7 = 6; with Sunday first, a
    // Monday gives (1 - 7 + 7) % 7 = 1.
    val daysBack = (dayOfWeek.value - firstDay.value + 7) % 7
    // atStartOfDayIn gives the zone's real start of that day, so the result need not read 00:00.
    return date.minus(daysBack, DateTimeUnit.DAY).atStartOfDayIn(timeZone).toLocalDateTime(timeZone)
}

fun LocalDateTime.atStartOfMonth(): LocalDateTime = LocalDateTime(LocalDate(year, month, 1), LocalTime(0, 0))

fun LocalDateTime.atStartOfYear(): LocalDateTime = LocalDateTime(LocalDate(year, 1, 1), LocalTime(0, 0))

fun LocalDateTime.plus(value: Int, unit: DateTimeUnit, timeZone: TimeZone): LocalDateTime =
    toInstant(timeZone).plus(value, unit, timeZone).toLocalDateTime(timeZone)

fun LocalDateTime.plusWeek(timeZone: TimeZone): LocalDateTime = plus(1, DateTimeUnit.WEEK, timeZone)

fun LocalDateTime.plusMonth(timeZone: TimeZone): LocalDateTime = plus(1, DateTimeUnit.MONTH, timeZone)

fun LocalDateTime.plusYear(timeZone: TimeZone): LocalDateTime = plus(1, DateTimeUnit.YEAR, timeZone)

fun Instant.plusYear(timeZone: TimeZone = TimeZone.currentSystemDefault()): Instant = plus(1, DateTimeUnit.YEAR, timeZone)

/** Start of the fitness range worth keeping: the start of the day one year back. */
fun relevantInstant(): Instant = now().minus(1, DateTimeUnit.YEAR, TimeZone.currentSystemDefault()).getStartOfDay()

fun getCurrentTimezoneOffsetToUTCInMinutes(): Int {
    val zone = TimeZone.currentSystemDefault()
    // Integer division truncates toward zero: +05:45 is 20700 s and gives 345, and -03:30 gives
    // -210.
    return zone.offsetAt(now()).totalSeconds / 60
}
