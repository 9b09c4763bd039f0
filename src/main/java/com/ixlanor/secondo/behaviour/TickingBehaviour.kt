/*
 * Keeps change listeners and one ticker coroutine that notifies them every 60 seconds while
 * refreshing is on.
 */
package com.ixlanor.secondo.behaviour

import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.behaviour.BehaviourChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A behaviour whose value follows the clock: while refreshing, its listeners are told each minute. */
abstract class TickingBehaviour {
    private val listeners = mutableSetOf<BehaviourChangeListener>()
    private var ticker: Job? = null

    fun registerChangeListener(listener: BehaviourChangeListener) {
        listeners += listener
    }

    fun unregisterChangeListener(listener: BehaviourChangeListener) {
        listeners -= listener
    }

    /**
     * Any earlier ticker is cancelled, so each instance runs at most one loop. The first notice
     * comes 60 s after start, and ticks are not aligned to clock minutes.
     */
    fun startRefreshing() {
        ticker?.cancel()
        ticker = ServiceLocator.scope.launch {
            while (isActive) {
                delay(60_000)
                notifyChanged()
            }
        }
    }

    fun stopRefreshing() {
        ticker?.cancel()
        ticker = null
    }

    /**
     * Listeners run on the main thread over a copy of the set, so a listener may unregister during
     * its own callback.
     */
    protected suspend fun notifyChanged() = withContext(Dispatchers.Main) { listeners.toList().forEach { it.onBehaviourChanged() } }
}
