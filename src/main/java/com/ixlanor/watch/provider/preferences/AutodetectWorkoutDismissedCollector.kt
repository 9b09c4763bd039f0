/*
 * Turns each Instant from the upstream flow into a Boolean and forwards it, so a stored deadline
 * becomes a yes/no flag.
 */
package com.ixlanor.watch.provider.preferences

import com.ixlanor.datetime.now
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

internal class AutodetectWorkoutDismissedCollector<T>(private val collector: FlowCollector<Boolean>)
    : FlowCollector<T> {
  public override suspend fun emit(`value`: T) {
    val casted = `value` as Instant
    // The instant is compared with now() on every emission; an instant equal to now() still yields
    // true.
    val finalValue = casted >= now()
    collector.emit(finalValue)
  }
}
