/*
 * Reports acceptance plus distanceFromPrevious, which defaults to 0.0 when omitted.
 */
package com.ixlanor.watch.fitness

internal data class SpotQualityResult(
    val accepted: Boolean,
    val distanceFromPrevious: Double = 0.0,
)
