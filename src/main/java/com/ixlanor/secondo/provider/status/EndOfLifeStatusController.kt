package com.ixlanor.secondo.provider.status

import com.ixlanor.secondo.KronabyApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** This app version is deprecated: the store has a newer one. */
object EndOfLifeStatus : StatusModel

/** Shows [EndOfLifeStatus] while [deprecated] says so; it is followed (and so polled) while someone listens. */
class EndOfLifeStatusController(private val deprecated: Flow<Boolean>) : StatusController() {
    private var following: Job? = null

    override var statusChangeListener: StatusChangeListener?
        get() = super.statusChangeListener
        set(value) {
            super.statusChangeListener = value
            following?.cancel()
            following = value?.let { listener ->
                KronabyApplication.getScope().launch(Dispatchers.Main) {
                    deprecated.collect { isDeprecated ->
                        val status = if (isDeprecated) EndOfLifeStatus else null
                        if (status != currentStatusModel) {
                            currentStatusModel = status
                            listener.onStatusChanged()
                        }
                    }
                }
            }
        }
}
