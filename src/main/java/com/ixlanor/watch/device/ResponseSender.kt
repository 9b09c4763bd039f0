package com.ixlanor.watch.device

/** Sends a reply that the watch picked for a notification back to where the notification came from. */
interface ResponseSender {
    fun sendResponse(msg: String)
}
