/*
 * Sends an alert value through the provider's current io, doing nothing when io is null. Any
 * exception is logged rather than thrown.
 */
package com.ixlanor.watch

import com.ixlanor.logger.debug
import com.ixlanor.watch.device.WatchIO

import kotlinx.coroutines.CoroutineScope

internal suspend fun WatchProvider.writeAlertInVibrations(scope: CoroutineScope, alert: Int) {
    try {
        // Reading io into a local lets the null check and the write use the same reference.
        val io: WatchIO? = this.io;
        if (io != null) {
            io.writeAlert(alert);
        }
    } catch (e: Exception) {
        scope.debug("Failed to write alert", throwable = e);
    }
}
