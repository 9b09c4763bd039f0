/*
 * Pairs a Long time with a Double distance as one immutable value.
 */
package com.ixlanor.watch.fitness

public data class TimeDistance(
    public val time: Long,
    public val distance: Double,
)
