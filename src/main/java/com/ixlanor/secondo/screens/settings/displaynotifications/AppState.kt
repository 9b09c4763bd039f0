/*
 * Holds one app's display name, package, icon and whether it is selected.
 */
package com.ixlanor.secondo.screens.settings.displaynotifications

import android.graphics.drawable.Drawable

data class AppState(
    val name: String,
    val packageName: String,
    val icon: Drawable,
    val isSelected: Boolean
)
