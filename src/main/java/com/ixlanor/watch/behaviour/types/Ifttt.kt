package com.ixlanor.watch.behaviour.types

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.ixlanor.commoncloud.data.lambda.IftttTrigger
import com.ixlanor.info.dekHash
import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.asCommonFlow
import com.ixlanor.watch.behaviour.Pusher
import com.ixlanor.watch.cloud.CloudProvider
import com.ixlanor.watch.device.ButtonAction
import com.ixlanor.watch.display.WatchApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * IFTTT: one, two or three presses of the pusher fire the user's applet trigger 1, 2 or 3 through the cloud,
 * with the phone's last known location when the user allows it. Set-up asks the cloud for the applet's page.
 */
class Ifttt(private val context: Context, private val cloud: CloudProvider) : Pusher, WatchApp {
    override val type = TYPE
    override val id = TYPE.dekHash().toInt()
    override val analyticsName = "ifttt"

    private val storage = ServiceLocator.storageFactory.createStorage("ifttt")
    private val loading = MutableStateFlow(false)

    var locationEnabled: Boolean
        get() = storage.getBoolean(KEY_LOCATION) ?: false
        set(value) = storage.put(KEY_LOCATION, value)

    fun isLoading(): CommonFlow<Boolean> = loading.asCommonFlow()

    /** Asks the cloud for the set-up page; [onUrl] gets its address, or null when it can't be had. */
    fun setup(onUrl: (String?) -> Unit) {
        loading.value = true
        ServiceLocator.scope.launch {
            val url = cloud.setupIfttt().getOrNull()
            loading.value = false
            withContext(Dispatchers.Main) { onUrl(url) }
        }
    }

    override fun compatibleSlots(): Array<Slot> = Slot.pushers

    override fun execute(action: ButtonAction): Boolean {
        val trigger = when (action) {
            ButtonAction.Press -> IftttTrigger.Trigger1
            ButtonAction.DoublePress -> IftttTrigger.Trigger2
            ButtonAction.TriplePress -> IftttTrigger.Trigger3
            else -> return false
        }
        val location = if (locationEnabled) lastLocation() else null
        ServiceLocator.scope.launch { cloud.sendIftttTriggerPress(trigger, location?.latitude, location?.longitude) }
        return true
    }

    @SuppressLint("MissingPermission")
    private fun lastLocation() = runCatching {
        context.getSystemService(LocationManager::class.java).getLastKnownLocation(LocationManager.GPS_PROVIDER)
    }.getOrNull()

    companion object {
        const val TYPE = "Ifttt2"
        private const val KEY_LOCATION = "location"
    }
}
