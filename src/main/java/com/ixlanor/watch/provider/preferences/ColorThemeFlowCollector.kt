/*
 * Decodes a stored int array into a ColorTheme and forwards it downstream.
 */
package com.ixlanor.watch.provider.preferences

import kotlinx.coroutines.flow.FlowCollector

internal class ColorThemeFlowCollector<T>(private val collector: FlowCollector<ColorTheme>) :
    FlowCollector<T> {
  public override suspend fun emit(`value`: T) {
    val casted = `value` as IntArray?
    val firstValue = casted?.firstOrNull()
    // fromId is called only when a first element exists. A null or empty array yields
    // ColorTheme.Sku directly.
    val finalValue = firstValue?.let { ColorTheme.Companion.fromId(id = it) } ?: ColorTheme.Sku
    collector.emit(finalValue)
  }
}
