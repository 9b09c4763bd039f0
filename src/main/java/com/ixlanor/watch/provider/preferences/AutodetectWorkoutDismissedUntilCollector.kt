/*
 * Decodes a stored int array into an Instant and forwards it downstream.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

internal class AutodetectWorkoutDismissedUntilCollector<T>(
  private val collector: FlowCollector<Instant>,
) : FlowCollector<T> {
  public override suspend fun emit(`value`: T) {
    val casted = `value` as IntArray?
    val firstValue = casted?.firstOrNull()
    // The stored value is in minutes since the epoch.
    val finalValue = (firstValue?.let { Instant.Companion.fromEpochSeconds(epochSeconds =
        it.toLong() * 60) } ?: Instant.DISTANT_PAST)
    collector.emit(finalValue)
  }
}
