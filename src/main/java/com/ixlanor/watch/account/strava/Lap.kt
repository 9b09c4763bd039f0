/*
 * Immutable record of one lap: start instant, duration, distance in meters, calories, a trigger
 * label and its track points.
 */
package com.ixlanor.watch.account.strava

import kotlin.time.Duration

import kotlinx.datetime.Instant

internal data class Lap(
    val startTime: Instant,
    val duration: Duration,
    val distanceMeters: Double,
    val calories: Int,
    val triggerMethod: String,
    val track: List<TrackPoint>,
)
