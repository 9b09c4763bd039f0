package com.ixlanor.watch

import com.ixlanor.watch.device.Capabilities
import com.ixlanor.watch.device.CommandCenter
import com.ixlanor.watch.model.HistoryDeviceId
import kotlinx.coroutines.CoroutineScope

/** A watch with a display besides its hands. */
class DisplayWatch(
    scope: CoroutineScope,
    commandCenter: CommandCenter,
    historyDeviceId: HistoryDeviceId,
    capabilities: Capabilities,
    sku: String? = null,
) : Watch(scope, commandCenter, historyDeviceId, capabilities, sku) {
    override val tag = "DisplayWatch"
    override val hasDisplay = true

    override suspend fun doSync(connecting: Boolean) {}
}
