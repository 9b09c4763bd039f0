package com.ixlanor.watch.provider

import java.time.DayOfWeek

/** A day an alarm repeats on; [bit] is its bit in the alarm's configuration bits. */
enum class AlarmDay(val dayOfWeek: DayOfWeek) {
    Monday(DayOfWeek.MONDAY),
    Tuesday(DayOfWeek.TUESDAY),
    Wednesday(DayOfWeek.WEDNESDAY),
    Thursday(DayOfWeek.THURSDAY),
    Friday(DayOfWeek.FRIDAY),
    Saturday(DayOfWeek.SATURDAY),
    Sunday(DayOfWeek.SUNDAY),
    ;

    val bit: Int get() = 1 shl ordinal

    companion object {
        val weekdays = listOf(Monday, Tuesday, Wednesday, Thursday, Friday)
        val weekend = listOf(Saturday, Sunday)
        val all = entries.toList()

        fun fromBits(bits: Int): Set<AlarmDay> = entries.filter { bits and it.bit != 0 }.toSet()
    }
}
