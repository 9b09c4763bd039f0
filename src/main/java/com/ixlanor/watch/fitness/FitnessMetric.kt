/*
 * Maps the metric names in the watch's fitness metric map to objects: one data object for each
 * known name, and Unknown for any other name, so parse never fails. The entries list is built on
 * first access and is what parse searches.
 */
package com.ixlanor.watch.fitness

/** A metric of the watch's fitness history, named as in the watch's metric map (map_fitness_metrics). */
sealed class FitnessMetric(val metric: String) {
    /**
     * metric is the exact string the watch sends; parse compares it with exact, case-sensitive
     * equality.
     */
    data object ActivityClass : FitnessMetric("activity_class")
    data object WalkSteps : FitnessMetric("walk_steps")
    data object RunSteps : FitnessMetric("run_steps")
    data object OtherSteps : FitnessMetric("other_steps")
    data object Cadence : FitnessMetric("cadence")
    data object Speed : FitnessMetric("speed")
    data object Distance : FitnessMetric("distance")
    data object EnergyExpenditure : FitnessMetric("energy_expenditure")
    data object Heartrate : FitnessMetric("heartrate")
    data object HeartrateLow : FitnessMetric("heartrate_low")
    data object HeartrateHigh : FitnessMetric("heartrate_high")
    data object Timestamp : FitnessMetric("timestamp")
    data object Counter : FitnessMetric("counter")
    data object SleepState : FitnessMetric("sleep_state")
    data object RestingHeartrate : FitnessMetric("resting_heartrate")
    data object SessionEvent : FitnessMetric("session_event")
    data object SessionType : FitnessMetric("session_type")
    data object SessionGps : FitnessMetric("session_gps")
    data object SessionId : FitnessMetric("session_id")
    data object SessionState : FitnessMetric("session_state")
    data object Stand : FitnessMetric("stand")
    data object Steps : FitnessMetric("steps")
    data object FitnessIndex : FitnessMetric("fitness_index")
    data object SpeedCalibration : FitnessMetric("speed_calibration")
    data object Wrist : FitnessMetric("wrist")
    data object Stress : FitnessMetric("stress")
    data object Exercise : FitnessMetric("exercise")
    data object DebugEvent : FitnessMetric("debug_event")
    data object DiagnosticsEvent : FitnessMetric("diagnostics_event")
    data object Power : FitnessMetric("power")
    data object EndOfFile : FitnessMetric("end_of_file")

    /** A metric the app doesn't know. */
    data class Unknown(val name: String) : FitnessMetric(name)

    companion object {
        // Each known object is listed once. An object left out of this list would never be
        // returned by parse; its name would come back as Unknown instead.
        val entries: List<FitnessMetric> by lazy {
            listOf(
                ActivityClass, WalkSteps, RunSteps, OtherSteps, Cadence, Speed, Distance, EnergyExpenditure,
                Heartrate, HeartrateLow, HeartrateHigh, Timestamp, Counter, SleepState, RestingHeartrate,
                SessionEvent, SessionType, SessionGps, SessionId, SessionState, Stand, Steps, FitnessIndex,
                SpeedCalibration, Wrist, Stress, Exercise, DebugEvent, DiagnosticsEvent, Power, EndOfFile,
            )
        }

        // Searches the list in order. For example, parse("steps") gives Steps, while
        // parse("Steps") or a new name gives Unknown holding that name. Unknown's metric is the
        // same string, so the name is kept unchanged.
        fun parse(metric: String): FitnessMetric = entries.firstOrNull { it.metric == metric } ?: Unknown(metric)
    }
}
