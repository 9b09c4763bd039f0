/*
 * Holds one session card's values: mostly strings, plus a Long timestamp, an Int icon and a
 * SessionType.
 */
package com.ixlanor.secondo.widget.compose

import com.ixlanor.watch.fitness.SessionType

data class SessionCardData(val timestamp: Long, val activityTitle: String, val activityIcon: Int, val metric: String, val hourMinute: String, val duration: String, val timeAgo: String, val type: SessionType)
