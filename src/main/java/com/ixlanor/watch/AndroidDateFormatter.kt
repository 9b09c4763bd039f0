package com.ixlanor.watch

import com.ixlanor.watch.device.DateFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AndroidDateFormatter(pattern: String, locale: Locale) : DateFormatter {
    private val format = SimpleDateFormat(pattern, locale)

    override fun format(epochMillis: Long): String = synchronized(format) { format.format(Date(epochMillis)) }
}
