package com.ixlanor.watch.provider

import android.text.format.DateFormat
import com.ixlanor.watch.StringsBackend
import com.ixlanor.watch.device.DateFormatter
import java.util.Locale

/** Hours and minutes as the phone shows them: with AM/PM where the locale uses a 12-hour clock. */
fun getHourMinuteFormat(): String = DateFormat.getBestDateTimePattern(Locale.getDefault(), "jm")

@get:JvmName("hourMinuteFormat")
val hourMinuteFormat: String get() = getHourMinuteFormat()

fun getLongMonthInYearFormatter(stringsBackend: StringsBackend): DateFormatter = stringsBackend.createDateFormatter("LLLL")

fun getLongYearFormatter(stringsBackend: StringsBackend): DateFormatter = stringsBackend.createDateFormatter("yyyy")
