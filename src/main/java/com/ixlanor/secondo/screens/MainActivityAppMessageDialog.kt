/*
 * Shows the dialog that matches the message model, then keeps status muted while a model is
 * present and unmuted when it is null.
 */
package com.ixlanor.secondo.screens

import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel

internal suspend fun MainActivity.handleAppMessageDialog(model: UserMessageDialogModel?) {
    when (model) {
        is UserMessageDialogModel.EndOfLife -> showEndOfLifeDialog(model)
        is UserMessageDialogModel.PrivacyPolicyUpdate -> showPrivacyPolicyUpdate(model)
        is UserMessageDialogModel.WhatsNew -> showWhatsNewDialog(model)
        null -> Unit
    }

    // Handle muting
    val wasMuted = statusProvider.isMuted()
    statusProvider.muteStatus(model != null, "app_message_dialog_visible")
    // Compares the state before and after, so onStatusChanged runs only when this call flipped the
    // overall mute state.
    if (wasMuted != statusProvider.isMuted()) onStatusChanged()
}
