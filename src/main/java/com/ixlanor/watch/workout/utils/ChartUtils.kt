package com.ixlanor.watch.workout.utils

import com.ixlanor.watch.fitness.FitnessQueries
import com.ixlanor.watch.fitness.StepEntry
import com.ixlanor.watch.fitness.TimePeriod
import com.ixlanor.watch.graphs.BarEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant

/** True when the entry's time lies in the selected period. */
fun isSelected(timestamp: Long, period: TimePeriod): Boolean = Instant.fromEpochMilliseconds(timestamp) in period

/** Each entry as a bar; no entries give no bars. */
fun Flow<List<StepEntry>?>.unwrap(transform: (StepEntry) -> BarEntry): Flow<List<BarEntry>> = map { it.orEmpty().map(transform) }

/**
 * The calories the body burns at rest over the period, from the profile at its end; kilocalories a
 * day from the Mifflin-St Jeor formula for an average adult (70 kg, 175 cm) of the profile's age.
 */
fun FitnessQueries.calculateBMR(period: TimePeriod): Int {
    val profile = getProfile(period.endTs).executeAsOneOrNull()
    val age = profile?.dateOfBirthTs?.let { ((period.endTs - it) / (365.25 * 24 * 3600 * 1000)).toInt() } ?: 35
    val genderTerm = when (profile?.gender) {
        0 -> 5
        1 -> -161
        else -> -78
    }
    val perDay = 10 * 70 + 6.25 * 175 - 5 * age + genderTerm
    return (perDay * period.durationMs / (24 * 3600 * 1000)).toInt()
}
