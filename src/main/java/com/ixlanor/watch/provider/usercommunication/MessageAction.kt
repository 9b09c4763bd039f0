/*
 * Serializable enum of message actions, each carrying a lowercase string id.
 */
package com.ixlanor.watch.provider.usercommunication

import kotlinx.serialization.Serializable

@Serializable
enum class MessageAction(val id: String) {
    Dismiss("dismiss"),
    Done("done"),
    OpenUrl("open_url")
}
