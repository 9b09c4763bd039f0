/*
 * Serializable interval given as two epoch-millisecond Long timestamps.
 */
package com.ixlanor.watch.fitness

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
public data class Interval(
    val startTimestamp: Long,
    val endTimestamp: Long,
) {
    /**
     * Built once at construction and left out of equals; it is empty when startTimestamp exceeds
     * endTimestamp.
     */
    val closedRange: ClosedRange<Instant> = Instant.fromEpochMilliseconds(startTimestamp)..
            Instant.fromEpochMilliseconds(endTimestamp)
}
