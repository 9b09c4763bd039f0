/*
 * Forwards the first element of a stored int array as an Int.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector

internal class BrightnessFlowCollector<T>(private val collector: FlowCollector<Int>) :
    FlowCollector<T> {
  public override suspend fun emit(`value`: T) {
    val casted = `value` as IntArray?
    val firstValue = casted?.firstOrNull() ?: 255
    collector.emit(firstValue)
  }
}
