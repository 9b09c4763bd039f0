package com.ixlanor.watch.provider.usercommunication

import com.ixlanor.watch.CommonFlow
import com.ixlanor.watch.storage.PrivacyPolicyStorage.VersionedPrivacyPolicy

/** The app-wide dialog to show; AppMessageProvider keeps an equal model instead of replacing it. */
sealed class UserMessageDialogModel {
    /** The app is no longer supported; [keepOpen] turns false once another dialog replaces this one. */
    data class EndOfLife(val keepOpen: CommonFlow<Boolean>) : UserMessageDialogModel()

    data class PrivacyPolicyUpdate(val privacyPolicy: VersionedPrivacyPolicy, val onAccept: () -> Unit) : UserMessageDialogModel()

    data class WhatsNew(val updates: List<com.ixlanor.watch.storage.WhatsNew>, val onSeen: () -> Unit) : UserMessageDialogModel()
}

/** Which end-of-life notification is due. */
enum class EndOfLifeNotification { Deprecated, NotSupported }
