/*
 * Pairs a split's Long duration with its Double distance.
 */
package com.ixlanor.watch.fitness

internal data class Split(
    val duration: Long,
    val distance: Double,
)
