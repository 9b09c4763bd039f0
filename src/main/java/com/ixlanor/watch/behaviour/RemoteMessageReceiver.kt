package com.ixlanor.watch.behaviour

/** Handles the push messages addressed to its [serviceName]: [onMessageReceived] gets the message's data. */
interface RemoteMessageReceiver {
    val serviceName: String

    fun onMessageReceived(data: Map<String, String>)
}
