package com.ixlanor.secondo.utils

import android.app.AlertDialog
import android.content.Context
import com.ixlanor.logger.warn
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.login.DialogInfo
import kotlinx.coroutines.CancellationException

/** Shows [info] with an OK button; [onDismiss] runs when the dialog closes. */
fun Context.showDialogInfo(info: DialogInfo, onDismiss: () -> Unit = {}) {
    AlertDialog.Builder(this)
        .setTitle(info.title)
        .setMessage(info.message)
        .setPositiveButton(R.string.general_ok, null)
        .create()
        .apply { setOnDismissListener { onDismiss() } }
        .show()
}

/** Runs a step of signing in; when the sign-in service fails it, the failure is logged and the screen stays. */
suspend fun handleSignInUnavailable(block: suspend () -> Unit) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.warn("SignIn") { "Sign-in unavailable: ${e.message}" }
    }
}
