/*
 * Formats epoch milliseconds as text; the Instant overload converts first.
 */
package com.ixlanor.watch.device

import kotlinx.datetime.Instant

interface DateFormatter {
    fun format(epochMillis: Long): String
}

fun DateFormatter.format(instant: Instant): String = format(instant.toEpochMilliseconds())
