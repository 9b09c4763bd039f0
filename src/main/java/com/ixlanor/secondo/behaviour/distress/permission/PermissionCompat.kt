package com.ixlanor.secondo.behaviour.distress.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment

/** Asks for runtime permissions; once the system no longer shows the request, sends the user to the app's settings. */
object PermissionCompat {
    fun create(fragment: Fragment): PermissionHelper = PermissionHelper(fragment)

    class PermissionHelper(private val fragment: Fragment) {
        private val asked get() = fragment.requireContext().getSharedPreferences("permissions_asked", Context.MODE_PRIVATE)

        /** Requests the permissions through [request], or opens the settings when they were denied for good. */
        fun requestPermissionOrGoToSettings(permissions: Array<String>, request: (Array<String>) -> Unit) {
            val deniedForGood = permissions.all { asked.getBoolean(it, false) && !fragment.shouldShowRequestPermissionRationale(it) }
            if (deniedForGood) {
                val context = fragment.requireContext()
                fragment.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
                return
            }
            asked.edit().apply { permissions.forEach { putBoolean(it, true) } }.apply()
            request(permissions)
        }
    }
}
