package com.ixlanor.secondo.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens places outside the app. */
object LaunchExternalUtils {
    /** The app's own page in the store, where the user can update it. */
    fun navigateToOurAppStoreApp(context: Context) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
        } catch (e: ActivityNotFoundException) {
            // No app on the device can open the store page.
        }
    }
}
