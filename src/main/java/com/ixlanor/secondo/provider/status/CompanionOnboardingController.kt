package com.ixlanor.secondo.provider.status

import android.content.Context
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.utils.CompanionDeviceUtils
import com.ixlanor.watch.Watch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/** The connected watch is not associated with the app as a companion device. */
object CompanionOnboardingStatus : StatusModel

/** Shows [CompanionOnboardingStatus] while a watch is connected and the app has no companion device associated. */
class CompanionOnboardingController(private val watchFlow: StateFlow<Watch>) : StatusController() {
    private val context: Context get() = KronabyApplication.context
    private var following: Job? = null

    // The watch's state is followed while someone listens.
    @OptIn(ExperimentalCoroutinesApi::class)
    override var statusChangeListener: StatusChangeListener?
        get() = super.statusChangeListener
        set(value) {
            super.statusChangeListener = value
            following?.cancel()
            following = value?.let {
                KronabyApplication.getScope().launch(Dispatchers.Main) { watchFlow.flatMapLatest { it.state }.collect { update() } }
            }
        }

    override fun update() {
        val connected = watchFlow.value.state.value != Watch.WatchState.Disconnected
        val status = if (connected && !CompanionDeviceUtils.hasAssociatedDevice(context)) CompanionOnboardingStatus else null
        if (status == currentStatusModel) return
        currentStatusModel = status
        statusChangeListener?.onStatusChanged()
    }
}
