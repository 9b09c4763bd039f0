package com.ixlanor.secondo.provider.status

import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.watch.FirmwareUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The watch's firmware is older than the app needs. */
data class DfuRequiredStatus(val watchVersion: String) : StatusModel

/** The last firmware update did not reach the watch. */
object DfuFailedStatus : StatusModel

/** Shows [DfuRequiredStatus] or [DfuFailedStatus] from the state of the watch's firmware update while someone listens. */
class DfuStatusController(private val firmwareUpdate: FirmwareUpdate) : StatusController() {
    private var following: Job? = null

    override var statusChangeListener: StatusChangeListener?
        get() = super.statusChangeListener
        set(value) {
            super.statusChangeListener = value
            following?.cancel()
            following = value?.let { listener ->
                KronabyApplication.getScope().launch(Dispatchers.Main) {
                    firmwareUpdate.state.collect { state ->
                        val status = when (state) {
                            is FirmwareUpdate.State.Required -> DfuRequiredStatus(state.watchVersion)
                            is FirmwareUpdate.State.Failed -> DfuFailedStatus
                            else -> null
                        }
                        if (status != currentStatusModel) {
                            currentStatusModel = status
                            listener.onStatusChanged()
                        }
                    }
                }
            }
        }
}
