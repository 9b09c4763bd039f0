/*
 * Exposes demo mode as a StateFlow seeded from a stored boolean, so a restart comes back as Ready
 * if it was enabled before. setIsEnabled stores and publishes only real changes.
 */
package com.ixlanor.watch.provider.demo

import com.ixlanor.watch.device.StorageFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Whether the app runs in demo mode; the choice is kept across starts. */
class DemoModeProvider(storageFactory: StorageFactory) {
    private val storage = storageFactory.createStorage("demo_mode_storage")

    /**
     * A stored false and a missing value both start as Disabled. Processing is never produced in
     * this class.
     */
    private val _demoMode = MutableStateFlow(if (storage.getBoolean(KEY_ENABLED) == true) DemoMode.Enabled.Ready else DemoMode.Disabled)
    val demoMode: StateFlow<DemoMode> = _demoMode.asStateFlow()

    fun setIsEnabled(enabled: Boolean) {
        // Any Enabled state counts as on, so enabling while Processing changes nothing.
        if (enabled == (_demoMode.value is DemoMode.Enabled)) return
        storage.put(KEY_ENABLED, enabled)
        _demoMode.value = if (enabled) DemoMode.Enabled.Ready else DemoMode.Disabled
    }

    private companion object {
        const val KEY_ENABLED = "enabled"
    }
}
