/*
 * Maps each DemoMode value to true when it is Enabled.Processing, otherwise false, and forwards
 * that Boolean to the wrapped collector.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.watch.provider.demo.DemoMode

import kotlinx.coroutines.flow.FlowCollector

class DemoModeProcessingCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val processing = (value as DemoMode) is DemoMode.Enabled.Processing
        collector.emit(processing)
    }
}
