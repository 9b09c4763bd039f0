package com.ixlanor.watch.fitness

import kotlinx.datetime.Instant

/**
 * A workout as the watch recorded it: its session records (start, pauses, resumes, stop) and the
 * activity and heart-rate records from its start to its end.
 */
class Session(
    val sessionId: Long,
    val type: SessionType,
    val start: Instant,
    val end: Instant,
    /** When the workout was running: from each start or resume to the next pause or stop. */
    val intervals: List<Interval>,
    val activityEntries: List<ActivityEntry>,
    val heartrateEntries: List<HeartrateEntry>,
    /** The GPS track; the watch's records hold none, so it is empty. */
    val locationEntries: List<LocationEntry> = emptyList(),
) {
    companion object {
        /** The workout that starts at [start] (epoch ms), read from [db]; null when none starts then. */
        fun read(db: FitnessQueries, start: Long): Session? {
            val first = db.getSessions(start, start + 1).executeAsList().firstOrNull { it.event == SessionEvent.Start } ?: return null
            val records = db.getSessions(start, Long.MAX_VALUE).executeAsList().filter { it.sessionId == first.sessionId }
            val end = (records.lastOrNull { it.event == SessionEvent.Stop } ?: records.last()).timestamp
            val intervals = mutableListOf<Interval>()
            var runningSince: Long? = null
            records.forEach {
                when (it.event) {
                    SessionEvent.Start, SessionEvent.Resume -> runningSince = runningSince ?: it.timestamp
                    SessionEvent.Pause, SessionEvent.Stop -> runningSince?.let { since -> intervals += Interval(since, it.timestamp) }.also { runningSince = null }
                    SessionEvent.Unknown -> {}
                }
            }
            return Session(
                first.sessionId,
                first.type,
                Instant.fromEpochMilliseconds(start),
                Instant.fromEpochMilliseconds(end),
                intervals,
                db.getActivityEntries(start, end + 1).executeAsList(),
                db.getHeartrateEntries(start, end + 1).executeAsList(),
            )
        }
    }
}
