package com.ixlanor.secondo.screens.onboarding

/** The host of [ResetWatchDialogFragment], told when the reset sheet closes. */
interface ResetWatchDialogFragmentCallback {
    fun resetWatchDialogDismissed()
}
