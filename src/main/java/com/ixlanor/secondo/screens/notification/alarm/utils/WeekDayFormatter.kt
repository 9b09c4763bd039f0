/*
 * Builds a display label for an alarm's repeat days, checking named day groups before falling back
 * to a comma-separated list of medium day names.
 */
package com.ixlanor.secondo.screens.notification.alarm.utils

import android.content.Context
import com.ixlanor.secondo.R
import com.ixlanor.watch.provider.AlarmDay
import com.ixlanor.watch.provider.WeekDayFormatter

fun WeekDayFormatter.getAlarmDescription(context: Context, days: Set<AlarmDay>): String = when {
    days.isEmpty() -> ""
    days.size == 1 -> "${context.getString(R.string.every)} ${getLongWeekday(days.first())}"
    // Sets compare by their members, so the order of the days does not matter here.
    days == AlarmDay.weekend.toSet() -> context.getString(R.string.silentalarm_weekend)
    days == AlarmDay.weekdays.toSet() -> context.getString(R.string.silentalarm_weekdays)
    days == AlarmDay.all.toSet() -> context.getString(R.string.silentalarm_everyday)
    else -> days.joinToString { getMediumWeekday(it) }
}
