package com.ixlanor.watch

import com.ixlanor.logger.debug
import com.ixlanor.logger.warn
import com.ixlanor.watch.device.WatchIO

/** Reads the crash the watch reports, if any, and acknowledges it so that the watch clears its crash status. */
internal suspend fun Watch.handleCrash(io: WatchIO) {
    val (error, info) = io.readCrashStatus() ?: return
    scope.warn(tag) { "Watch crashed: $error ${info?.values.orEmpty()}" }
    io.writeCrashHandled()
    scope.debug(tag) { "Crash handled" }
}
