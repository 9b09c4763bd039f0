/*
 * Logs an info entry, using the scope only for logging, then calls sync.
 */
package com.ixlanor.watch

import com.ixlanor.logger.info
import kotlinx.coroutines.CoroutineScope

internal suspend fun WatchManager.syncAlarms(scope: CoroutineScope) {
    scope.info(tag) { "alarms sync" }
    sync()
}
