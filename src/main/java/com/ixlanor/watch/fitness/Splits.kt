package com.ixlanor.watch.fitness

import com.ixlanor.watch.workout.unitMeters

/** The splits of [intervalMultiplier] kilometres (or miles) each along the GPS track. */
internal fun List<Interval>.calculateSplitsFromLocations(
    locationEntries: List<LocationEntry>,
    measurement: FitnessProvider.Profile.Measurement,
    intervalMultiplier: Int,
): List<Split> = splits(locationEntries.zipWithNext { a, b -> b.timestamp to a.distanceTo(b) }, unitMeters(measurement) * intervalMultiplier)

/** The splits of [intervalMultiplier] kilometres (or miles) each over the activity records' distances. */
internal fun List<Interval>.calculateSplitsFromActivityData(
    activityEntries: List<ActivityEntry>,
    measurement: FitnessProvider.Profile.Measurement,
    intervalMultiplier: Int,
): List<Split> = splits(activityEntries.map { it.timestamp to (it.distance ?: 0).toDouble() }, unitMeters(measurement) * intervalMultiplier)

/**
 * Each whole [splitMeters] covered (as SessionListItem's splits count them), with the moving time it took;
 * what is left after the last whole one is a last, partial split.
 */
private fun List<Interval>.splits(steps: List<Pair<Long, Double>>, splitMeters: Double): List<Split> {
    var meters = 0.0
    var lastSplit = 0L
    val splits = steps.mapNotNull { (timestamp, distance) ->
        val before = (meters / splitMeters).toInt()
        meters += distance
        if ((meters / splitMeters).toInt() > before) {
            Split(movingTime(timestamp) - lastSplit, splitMeters).also { lastSplit += it.duration }
        } else {
            null
        }
    }
    val rest = meters - splits.size * splitMeters
    return if (rest > 0) splits + Split(movingTime(Long.MAX_VALUE) - lastSplit, rest) else splits
}

/** The milliseconds moved in these intervals until [timestamp]. */
private fun List<Interval>.movingTime(timestamp: Long): Long = sumOf { (minOf(it.endTimestamp, timestamp) - it.startTimestamp).coerceAtLeast(0) }
