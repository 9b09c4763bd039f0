/*
 * Maps a stored int array to a Boolean flag and forwards it downstream.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector

internal class BlockNotificationsAndCallsEnabledCollector<T>(private val collector:
    FlowCollector<Boolean>) : FlowCollector<T> {
  public override suspend fun emit(`value`: T) {
    val casted = `value` as IntArray?
    val firstValue = casted?.firstOrNull()
    // Only a first element equal to 1 gives true. Null, empty arrays, 0 or any other number give
    // false.
    val finalValue = firstValue == 1
    collector.emit(finalValue)
  }
}
