/*
 * Writes the recalibration flag through io and, only when mode is false, then calls setDeviceTime.
 * An exception from either step is logged via scope and not rethrown.
 */
package com.ixlanor.watch

import com.ixlanor.logger.debug
import com.ixlanor.watch.device.WatchIO

import kotlinx.coroutines.CoroutineScope

internal suspend fun WatchProvider.setCalibrationModeInner(scope: CoroutineScope, io: WatchIO, mode: Boolean) {
    try {
        io.writeRecalibrate(mode);
    } catch (error: Exception) {
        scope.debug("Failed to change calibration. Error:  " + error);
        // Returning here skips the time step, so a failed write never leads to setDeviceTime.
        return;
    }

    try {
        if (!mode) {
            setDeviceTime();
        }
    } catch (error2: Exception) {
        scope.debug("Failed to change calibration. Error:  " + error2);
    }
}
