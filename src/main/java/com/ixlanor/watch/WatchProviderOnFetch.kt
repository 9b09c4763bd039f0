/*
 * Exposes writeDeviceSettings as an internal suspending extension on WatchProvider, awaiting it
 * with no extra handling.
 */
package com.ixlanor.watch

internal suspend fun WatchProvider.writeDeviceSettingsOnFetch() {
    writeDeviceSettings();
}
