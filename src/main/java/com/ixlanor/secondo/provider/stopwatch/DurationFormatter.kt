package com.ixlanor.secondo.provider.stopwatch

import java.util.Locale

/** Shows a duration as minutes, seconds and hundredths (00:09.54), with hours in front once there are any. */
object DurationFormatter {
    fun millisecondsToString(milliseconds: Long): String {
        val hundredths = milliseconds / 10 % 100
        val seconds = milliseconds / 1000 % 60
        val minutes = milliseconds / 60_000 % 60
        val hours = milliseconds / 3_600_000
        return if (hours > 0) {
            String.format(Locale.ROOT, "%d:%02d:%02d.%02d", hours, minutes, seconds, hundredths)
        } else {
            String.format(Locale.ROOT, "%02d:%02d.%02d", minutes, seconds, hundredths)
        }
    }
}
