package com.ixlanor.secondo.screens.notification.picker

import android.graphics.drawable.Drawable

/** An app installed on the phone: its name, package and icon. */
data class AppInfo(val appName: String, val packageName: String, val appIcon: Drawable)
