package com.ixlanor.secondo.utils.customersupport

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixlanor.secondo.R

/** Opens a mail to write feedback on the labs feature [name]. */
fun Context.showLabsFeedbackMail(name: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.labs_feedback_subject, name))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // No mail app: there is nothing to write the feedback with.
    }
}
