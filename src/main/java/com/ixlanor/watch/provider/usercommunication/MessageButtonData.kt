/*
 * Groups a button's action and title with a precondition on earlier actions.
 */
package com.ixlanor.watch.provider.usercommunication

data class MessageButtonData(
    val action: MessageAction,
    val title: String,
    val precondition: MessageButtonPrecondition,
)
