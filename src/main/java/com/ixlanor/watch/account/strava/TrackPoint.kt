package com.ixlanor.watch.account.strava

import com.ixlanor.watch.fitness.Session
import kotlinx.datetime.Instant

/** A point of a lap's track: its time, where it was (with GPS), the metres since the start and the heart rate. */
internal data class TrackPoint(
    val time: Instant,
    val position: Position?,
    val distanceMeters: Double,
    val heartRate: Int?,
)

/** The track points of a lap's time range, read from the workout's records. */
internal object TrackPointGenerator {
    /** One point per GPS location. */
    fun generateWithGps(range: ClosedRange<Instant>, session: Session): List<TrackPoint> {
        var meters = 0.0
        return session.locationEntries.mapIndexed { i, entry ->
            meters += session.locationEntries.getOrNull(i - 1)?.distanceTo(entry) ?: 0.0
            TrackPoint(Instant.fromEpochMilliseconds(entry.timestamp), Position(entry.latitude, entry.longitude), meters, heartRate(session, entry.timestamp))
        }.filter { it.time in range }
    }

    /** One point per activity record, without a position. */
    fun generateWithoutGps(range: ClosedRange<Instant>, session: Session): List<TrackPoint> {
        var meters = 0.0
        return session.activityEntries.map { entry ->
            meters += entry.distance ?: 0
            TrackPoint(Instant.fromEpochMilliseconds(entry.timestamp), null, meters, heartRate(session, entry.timestamp))
        }.filter { it.time in range }
    }

    /** The last heart rate measured by [timestamp]. */
    private fun heartRate(session: Session, timestamp: Long): Int? = session.heartrateEntries.lastOrNull { it.timestamp <= timestamp }?.mean
}
