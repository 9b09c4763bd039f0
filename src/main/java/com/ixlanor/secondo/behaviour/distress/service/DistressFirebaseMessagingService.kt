package com.ixlanor.secondo.behaviour.distress.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixlanor.logger.debug
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.utils.debugging.DebugMessageReceiver
import com.ixlanor.watch.behaviour.RemoteMessageReceiver
import kotlinx.coroutines.launch

/**
 * Receives the app's push messages: a message that names a service (its "service" value) goes to that
 * service's receiver; the others are walk-me-home news, so the state is read again from the service.
 */
class DistressFirebaseMessagingService : FirebaseMessagingService() {
    private val tag = "DistressFirebaseMessagingService"

    private val receivers: List<RemoteMessageReceiver> by lazy { listOf(DebugMessageReceiver()) }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        debug(tag) { "Push message: $data" }
        val receiver = receivers.firstOrNull { it.serviceName == data["service"] }
        if (receiver != null) {
            receiver.onMessageReceived(data)
        } else {
            val api = DistressApi.getInstance(applicationContext)
            KronabyApplication.getScope().launch { api.refreshState() }
        }
    }
}
