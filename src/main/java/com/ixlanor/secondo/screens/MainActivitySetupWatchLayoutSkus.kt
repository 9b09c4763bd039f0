/*
 * Forwards each SKU from the watch's SKU flow, paired with the capabilities read at that moment,
 * until the flow completes.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.watch.Watch
import com.ixlanor.watch.device.Capabilities
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

context(watch: Watch)
internal suspend fun FlowCollector<Pair<String, Capabilities>>.emitWatchSkus() {
    watch.skuFlow.map { it to watch.capabilities }.let { emitAll(it) }
}
