/*
 * Pairs one sleep entry with a duration; private, so only usable within this file.
 */
package com.ixlanor.watch.fitness.sleep

import com.ixlanor.watch.fitness.SleepEntry
import kotlin.time.Duration

private data class SleepEntryDuration(
    val entry: SleepEntry,
    val duration: Duration,
)
