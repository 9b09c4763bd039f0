/*
 * Logs one fixed verbose message, ignoring both the cause and the collector.
 */
package com.ixlanor.watch

import com.ixlanor.logger.verbose
import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<Watch.WatchState>.logWatchStateOver(cause: Throwable?) {
    verbose { "Watch state logging over" }
}
