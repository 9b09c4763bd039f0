/*
 * Drops click handlers that arrive while an earlier one's 300 ms cooldown is still running; a
 * coroutine launched in the given scope clears the shared flag.
 */
package com.ixlanor.secondo.utils

import com.ixlanor.logger.warn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

public class ClickThrottle(private val scope: CoroutineScope) {
    private var isInUse = false

    public fun handle(block: () -> Unit) {
        // For example, a second tap 100 ms after the first returns here without running.
        if (isInUse) return
        warn {
            "click throttled"
        }
        isInUse = true
        block()
        // Accept clicks again after a short delay
        scope.launch {
            launch {
                delay(300L)
                isInUse = false
            }
        }
    }
}
