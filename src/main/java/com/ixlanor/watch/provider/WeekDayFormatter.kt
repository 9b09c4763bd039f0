package com.ixlanor.watch.provider

import java.time.format.TextStyle
import java.util.Locale

/** Names of alarm days in the user's language. */
class WeekDayFormatter(private val locale: Locale = Locale.getDefault()) {
    fun getLongWeekday(day: AlarmDay): String = day.dayOfWeek.getDisplayName(TextStyle.FULL, locale)

    fun getMediumWeekday(day: AlarmDay): String = day.dayOfWeek.getDisplayName(TextStyle.SHORT, locale)
}
