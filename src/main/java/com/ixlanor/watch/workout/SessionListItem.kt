/*
 * Turns a recorded workout into the figures and charts shown for it. fromSession sums a Session's
 * intervals, activity entries and heart-rate readings into a SessionListItem, and builds splits
 * with the metres per unit that unitMeters gives for the profile's measurement. metricItems then
 * formats that item into labelled strings, using the same unit for distance, pace and speed.
 * MetricItem.description picks the label resource for each MetricType.
 */
package com.ixlanor.watch.workout

import com.google.android.gms.maps.model.LatLng
import com.ixlanor.secondo.R
import com.ixlanor.watch.fitness.FitnessProvider
import com.ixlanor.watch.fitness.Session
import com.ixlanor.watch.fitness.SessionType
import com.ixlanor.watch.graphs.BarEntry
import com.ixlanor.watch.graphs.Known
import com.ixlanor.watch.graphs.PointEntry

enum class MetricType { ACTIVE_TIME, TOTAL_TIME, DISTANCE, STEPS, PACE_AVG, SPEED_AVG, ACTIVE_CALORIES, TOTAL_CALORIES }

/** One figure of a workout, as shown: its kind and its value with its unit. */
data class MetricItem(val type: MetricType, val value: String) {
    /**
     * The when is an expression over every MetricType, so a new type fails to compile until it
     * gets a label here.
     */
    val description: Int
        get() = when (type) {
            MetricType.ACTIVE_TIME -> R.string.health_workouts_metric_moving_time
            MetricType.TOTAL_TIME -> R.string.health_workouts_metric_elapsed_time
            MetricType.DISTANCE -> R.string.health_workouts_metric_distance
            MetricType.STEPS -> R.string.steps_title
            MetricType.PACE_AVG -> R.string.health_workouts_metric_average_pace
            MetricType.SPEED_AVG -> R.string.health_workouts_metric_average_speed
            MetricType.ACTIVE_CALORIES -> R.string.health_workouts_metric_calories_active
            MetricType.TOTAL_CALORIES -> R.string.health_workouts_metric_calories_total
        }
}

/** A workout's figures, charts and route, in the user's units. */
class SessionListItem(
    val sessionType: SessionType,
    val timestamp: Long,
    val activeTimeMs: Long,
    val totalTimeMs: Long,
    val distanceMeters: Int,
    val steps: Int,
    val calories: Int,
    val measurement: FitnessProvider.Profile.Measurement,
    /** The GPS track; the watch's records hold none, so it is empty. */
    val route: List<LatLng>,
    val heartrates: List<PointEntry>,
    /** The altitude over time; the watch's records hold none, so it is empty. */
    val elevations: List<PointEntry>,
    /** The seconds each kilometre (or mile) took. */
    val splits: List<BarEntry>,
    val rawAverageHeartrate: Int,
    val elevationGain: String,
) {
    /** Metres in a kilometre or a mile. */
    val unitMeters: Double get() = unitMeters(measurement)

    companion object {
        // Active time sums only the recorded intervals, so it leaves out pauses; total time runs
        // from start to end. A missing distance, step or energy value counts as zero. With no
        // heart-rate entries, average() gives NaN, which becomes 0.
        fun fromSession(session: Session, measurement: FitnessProvider.Profile.Measurement): SessionListItem {
            val activity = session.activityEntries
            return SessionListItem(
                sessionType = session.type,
                timestamp = session.start.toEpochMilliseconds(),
                activeTimeMs = session.intervals.sumOf { it.endTimestamp - it.startTimestamp },
                totalTimeMs = (session.end - session.start).inWholeMilliseconds,
                distanceMeters = activity.sumOf { it.distance ?: 0 },
                steps = activity.sumOf { (it.walkSteps ?: 0) + (it.runSteps ?: 0) + (it.otherSteps ?: 0) },
                calories = activity.sumOf { it.energyExpenditure ?: 0 },
                measurement = measurement,
                route = emptyList(),
                heartrates = session.heartrateEntries.map { PointEntry(it.timestamp, Known(it.mean), "") },
                elevations = emptyList(),
                splits = splits(session, unitMeters(measurement)),
                rawAverageHeartrate = session.heartrateEntries.map { it.mean }.average().takeIf { !it.isNaN() }?.toInt() ?: 0,
                elevationGain = "",
            )
        }

        /** Each whole unit of distance covered, with the seconds since the previous one. */
        private fun splits(session: Session, unitMeters: Double): List<BarEntry> {
            var meters = 0.0
            var lastSplit = session.start.toEpochMilliseconds()
            // Bars come from a running total of distance. With 1000 m units and entries of 600,
            // 600 and 900 m, the totals are 600, 1200 and 2100. The second and third entries each
            // cross a whole unit, so they give bars "1" and "2". An entry that crosses two unit
            // marks at once still gives only one bar.
            return session.activityEntries.mapNotNull { entry ->
                val before = (meters / unitMeters).toInt()
                meters += entry.distance ?: 0
                if ((meters / unitMeters).toInt() > before) {
                    // The seconds are counted from the previous split, or from the session start
                    // for the first one. The bar is labelled with the unit just completed. Moving
                    // lastSplit here makes the next bar measure from this entry.
                    BarEntry(((entry.timestamp - lastSplit) / 1000).toInt(), "${before + 1}", entry.timestamp).also { lastSplit = entry.timestamp }
                } else {
                    null
                }
            }
        }
    }
}

/**
 * Any measurement other than Metric counts as miles, at 1609.344 m each.
 */
internal fun unitMeters(measurement: FitnessProvider.Profile.Measurement) =
    if (measurement == FitnessProvider.Profile.Measurement.Metric) 1000.0 else 1609.344

/**
 * Minutes are not wrapped into hours: 3,725,000 ms is 3725 s, shown as "62:05".
 */
private fun clock(ms: Long): String = (ms / 1000).let { "%02d:%02d".format(it / 60, it % 60) }

/** The figures shown for a workout: pace on foot, speed on a bike. */
fun metricItems(session: SessionListItem): List<MetricItem> {
    // This is a fraction of the unit: 2000 m in Metric gives 2.0.
    val units = session.distanceMeters / session.unitMeters
    val unitName = if (session.measurement == FitnessProvider.Profile.Measurement.Metric) "km" else "mi"
    val hours = session.activeTimeMs / 3_600_000.0
    return listOfNotNull(
        MetricItem(MetricType.ACTIVE_TIME, clock(session.activeTimeMs)),
        MetricItem(MetricType.TOTAL_TIME, clock(session.totalTimeMs)),
        MetricItem(MetricType.DISTANCE, "%.2f %s".format(units, unitName)),
        MetricItem(MetricType.STEPS, "${session.steps}"),
        if (units <= 0) {
            // With no distance there is neither pace nor speed, so nothing is divided by zero;
            // listOfNotNull drops this entry.
            null
        } else if (session.sessionType == SessionType.Bike) {
            // For example, 20 km over 3,600,000 active ms is 20.0 km/h.
            MetricItem(MetricType.SPEED_AVG, "%.1f %s/h".format(units / hours, unitName))
        } else {
            // Pace is active milliseconds per unit: 1,500,000 ms over 2.0 km is 750,000 ms, shown
            // as "12:30 / km".
            MetricItem(MetricType.PACE_AVG, "${clock((session.activeTimeMs / units).toLong())} / $unitName")
        },
        MetricItem(MetricType.TOTAL_CALORIES, "${session.calories}"),
    )
}
