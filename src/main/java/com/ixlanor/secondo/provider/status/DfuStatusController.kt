package com.ixlanor.secondo.provider.status

import com.ixlanor.watch.FirmwareUpdate
import kotlinx.coroutines.flow.map

/** The watch's firmware is older than the app needs. */
data class DfuRequiredStatus(val watchVersion: String) : StatusModel

/** The last firmware update did not reach the watch. */
object DfuFailedStatus : StatusModel

/** Shows [DfuRequiredStatus] or [DfuFailedStatus] from the state of the watch's firmware update while someone listens. */
class DfuStatusController(firmwareUpdate: FirmwareUpdate) : FlowStatusController(
    firmwareUpdate.state.map { state ->
        when (state) {
            is FirmwareUpdate.State.Required -> DfuRequiredStatus(state.watchVersion)
            is FirmwareUpdate.State.Failed -> DfuFailedStatus
            else -> null
        }
    }
)
