/*
 * Shows the demo mode progress bottom dialog when enabled and keeps it open until the calling
 * coroutine ends.
 */
package com.ixlanor.secondo.screens

import androidx.appcompat.app.AppCompatDialog

import com.ixlanor.secondo.screens.demo.showDemoModeProgressBottomDialog

import kotlinx.coroutines.awaitCancellation

internal suspend fun MainActivity.keepDemoModeProgressDialog(enabled: Boolean) {
    if (!enabled) return

    var dialog: AppCompatDialog? = null
    try {
        dialog = showDemoModeProgressBottomDialog()
        // Never returns normally; cancellation reaches the finally block, which dismisses the
        // dialog.
        awaitCancellation()
    } finally {
        dialog?.dismiss()
    }
}
