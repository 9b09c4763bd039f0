/*
 * Bundles the evaluated result of one sleep time period, and offers a factory that builds an empty
 * session marked invalid.
 */
package com.ixlanor.watch.fitness.sleep

import com.ixlanor.watch.fitness.SleepEntry
import kotlin.time.Duration

data class SleepSession(
    val sleepTimePeriod: SleepTimePeriod,
    val entries: List<SleepEntry>,
    val state: SleepSessionState,
    val sleepDuration: Duration,
    val totalDuration: Duration,
    val awakeAmount: Int,
    val sleepScore: Int,
) {
    companion object {

        /**
         * Keeps the given period so callers can still see which window it covers, while every
         * list, duration and count is empty or zero.
         */
        fun invalid(sleepTimePeriod: SleepTimePeriod): SleepSession = SleepSession(
            sleepTimePeriod = sleepTimePeriod,
            entries = listOf(),
            state = SleepSessionState.Invalid,
            sleepDuration = Duration.ZERO,
            totalDuration = Duration.ZERO,
            awakeAmount = 0,
            sleepScore = 0,
        )
    }
}
