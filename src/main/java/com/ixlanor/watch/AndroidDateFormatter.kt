package com.ixlanor.watch

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import com.ixlanor.watch.device.DateFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AndroidDateFormatter(pattern: String, locale: Locale) : DateFormatter {
    private val format = SimpleDateFormat(pattern, locale)

    override fun format(epochMillis: Long): String = synchronized(format) { format.format(Date(epochMillis)) }

    /** A local date and time, as it stands in the phone's time zone. */
    fun format(dateTime: LocalDateTime): String = format(dateTime.toInstant(TimeZone.currentSystemDefault()).toEpochMilliseconds())
}
