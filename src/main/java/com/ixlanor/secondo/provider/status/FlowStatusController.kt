/*
 * Turns a flow of statuses into a StatusController. Setting a listener cancels any earlier
 * collection and starts a new one on the main dispatcher in the application scope, while null only
 * stops it. A status equal to the current one is dropped, so the listener hears only real changes.
 */
package com.ixlanor.secondo.provider.status

import com.ixlanor.secondo.KronabyApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Shows the last status that [statuses] gives (none for null); it is followed while someone listens. */
open class FlowStatusController(private val statuses: Flow<StatusModel?>) : StatusController() {
    private var following: Job? = null

    override var statusChangeListener: StatusChangeListener?
        get() = super.statusChangeListener
        set(value) {
            super.statusChangeListener = value
            following?.cancel()
            // The collector captures the listener it was started for and reports only to that
            // listener.
            following = value?.let { listener ->
                KronabyApplication.getScope().launch(Dispatchers.Main) {
                    statuses.collect { status ->
                        if (status != currentStatusModel) {
                            currentStatusModel = status
                            listener.onStatusChanged()
                        }
                    }
                }
            }
        }
}
