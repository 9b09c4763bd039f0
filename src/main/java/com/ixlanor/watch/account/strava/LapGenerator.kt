/*
 * Turns a session's intervals into Lap records, from either location data or activity data. Both
 * public paths compute metric splits over session.intervals. addLapIntervals then lays each split
 * onto the interval timeline, adding zero-distance pause ranges where a split spans a gap between
 * intervals. Each range becomes a Lap with calories summed from activity entries inside it and a
 * track from TrackPointGenerator.
 */
package com.ixlanor.watch.account.strava

import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.Interval
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.Split
import com.ixlanor.watch.fitness.calculateSplitsFromActivityData
import com.ixlanor.watch.fitness.calculateSplitsFromLocations

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.datetime.Instant

internal class LapGenerator(
    private val session: Session,
    private val intervalMultiplier: Int,
) {

    // Maps splits onto the active intervals; a split crossing an interval end is emitted as a
    // zero-distance pause range followed by the full split range.
    private fun addLapIntervals(
        splits: List<Split>,
        activeInterval: List<Interval>,
    ): List<Pair<ClosedRange<Instant>, Double>> {
        // lapIntervalIndex is the interval the next split starts in, and addedDuration is how far
        // into that interval earlier splits reached.
        var lapIntervalIndex = 0
        var addedDuration = 0.milliseconds
        return sequence<Pair<ClosedRange<Instant>, Double>> {
            splits.forEach {
                // A split may cross at most one interval end. If it runs past the last interval,
                // the lookup of the following interval throws.
                val currentInterval = activeInterval[lapIntervalIndex].closedRange
                val startTime = currentInterval.start + addedDuration

                // A split ending exactly on the interval end still counts as fitting and stays in
                // the current interval.
                if (startTime + it.duration.milliseconds <= currentInterval.endInclusive) {
                    yield(Pair(startTime..(startTime + it.duration.milliseconds), it.distance))
                    addedDuration += it.duration.milliseconds
                } else {
                    // Example: interval A runs 0–10 s, the next interval B runs 20–40 s,
                    // addedDuration is 6 s and the split lasts 8 s. The split uses 4 s of A, so
                    // remainingTime is 4 s. This yields a pause of 10–20 s with 0.0 m, then 6–24 s
                    // with the split's distance, so that lap's duration includes the gap.
                    // addedDuration becomes 4 s.
                    val firstSplit = startTime..currentInterval.endInclusive
                    lapIntervalIndex++
                    val remainingTime = it.duration.milliseconds - (firstSplit.endInclusive - firstSplit.start)
                    val secondActiveInterval = activeInterval[lapIntervalIndex].closedRange
                    val secondSplit = secondActiveInterval.start..(secondActiveInterval.start + remainingTime)

                    yield(Pair(firstSplit.endInclusive..secondSplit.start, 0.0)) // pause split
                    yield(Pair(firstSplit.start..secondSplit.endInclusive, it.distance))
                    addedDuration = remainingTime
                }
            }
        }.toList()
    }

    /**
     * Ranges are inclusive, and adjacent ranges share endpoints, so an entry stamped exactly on a
     * boundary counts in both laps. Null calories count as 0.
     */
    private fun calculateCalories(range: ClosedRange<Instant>): Int {
        return session.activityEntries
            .filter { Instant.fromEpochMilliseconds(it.timestamp) in range }
            .sumOf { it.calories ?: 0 }
    }

    /**
     * Neither caller passes triggerMethod, so every lap, pause laps included, gets "Distance".
     */
    private fun createLap(
        startTime: Instant,
        duration: Duration,
        distanceMeters: Double,
        calories: Int,
        track: List<TrackPoint>,
        triggerMethod: String = "Distance",
    ): Lap {
        return Lap(
            startTime = startTime,
            duration = duration,
            distanceMeters = distanceMeters,
            calories = calories,
            triggerMethod = triggerMethod,
            track = track,
        )
    }

    /**
     * Splits come from location entries, and each lap's track comes from generateWithGps.
     */
    fun createLapsWithGps(): List<Lap> {
        return session.intervals
            .calculateSplitsFromLocations(
                locationEntries = session.locationEntries,
                measurement = FitnessProvider.Profile.Measurement.Metric,
                intervalMultiplier = intervalMultiplier,
            )
            .run { addLapIntervals(this, session.intervals) }
            .map { (range, distance) ->
                createLap(
                    startTime = range.start,
                    duration = range.endInclusive - range.start,
                    distanceMeters = distance,
                    calories = calculateCalories(range),
                    track = TrackPointGenerator.generateWithGps(range, session),
                )
            }
    }

    /**
     * Splits come from activity entries, and tracks come from generateWithoutGps.
     */
    fun createLapsWithoutGps(): List<Lap> {
        return session.intervals
            .calculateSplitsFromActivityData(
                activityEntries = session.activityEntries,
                measurement = FitnessProvider.Profile.Measurement.Metric,
                intervalMultiplier = intervalMultiplier,
            )
            .run { addLapIntervals(this, session.intervals) }
            .map { (range, distance) ->
                createLap(
                    startTime = range.start,
                    duration = range.endInclusive - range.start,
                    distanceMeters = distance,
                    calories = calculateCalories(range),
                    track = TrackPointGenerator.generateWithoutGps(range, session),
                )
            }
    }
}
