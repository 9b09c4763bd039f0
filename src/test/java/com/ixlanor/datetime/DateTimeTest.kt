/*
 * Checks the week, month and year start helpers and their plus steps in a zone with daylight
 * saving. atStartOfWeek follows the default locale's first weekday, so the test changes the
 * default locale and restores it afterwards.
 */
package com.ixlanor.datetime

import java.util.Locale
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class DateTimeTest {
    private val zone = TimeZone.of("Europe/Stockholm")
    private val saved = Locale.getDefault()

    /**
     * Without this, tests that run later would inherit whichever locale this test left.
     */
    @After
    fun restoreLocale() = Locale.setDefault(saved)

    @Test
    fun weekStartsOnTheLocaleFirstDayAndSpansACalendarWeekOverDst() {
        // Sunday 31 March 2024: clocks go forward in Stockholm.
        val sunday = LocalDateTime(2024, 3, 31, 15, 30)
        Locale.setDefault(Locale.GERMANY)
        val monday = sunday.atStartOfWeek(zone)
        assertEquals(LocalDateTime(2024, 3, 25, 0, 0), monday)
        // The week holding the clock change still steps to midnight seven days later, not shifted
        // by the lost hour.
        assertEquals(LocalDateTime(2024, 4, 1, 0, 0), monday.plusWeek(zone))
        Locale.setDefault(Locale.US)
        // Weeks in the US locale start on Sunday, so a Sunday is its own week start.
        assertEquals(LocalDateTime(2024, 3, 31, 0, 0), sunday.atStartOfWeek(zone))
    }

    @Test
    fun monthAndYearBoundaries() {
        val leapDay = LocalDateTime(2024, 2, 29, 23, 59)
        assertEquals(LocalDateTime(2024, 2, 1, 0, 0), leapDay.atStartOfMonth())
        assertEquals(LocalDateTime(2024, 3, 1, 0, 0), leapDay.atStartOfMonth().plusMonth(zone))
        assertEquals(LocalDateTime(2024, 1, 1, 0, 0), leapDay.atStartOfYear())
        assertEquals(LocalDateTime(2025, 1, 1, 0, 0), leapDay.atStartOfYear().plusYear(zone))
    }
}
