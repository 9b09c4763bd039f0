package com.ixlanor.secondo.screens.notification.picker

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.drawable.toDrawable
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** The apps installed on the phone that a user can pick from. */
class ImportantAppsProvider(private val context: Context) {
    private val executor = Executors.newSingleThreadExecutor()

    /** The apps the launcher shows, by name, with their icons scaled to [size] pixels; system apps only when [includeSystemApps]. */
    fun fetchAllInstalledApps(includeSystemApps: Boolean, size: Int): Future<Collection<AppInfo>> = executor.submit<Collection<AppInfo>> {
        val packageManager = context.packageManager
        packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
            .map { it.activityInfo.applicationInfo }
            .distinctBy { it.packageName }
            .filter { includeSystemApps || it.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
            .map {
                val icon = packageManager.getApplicationIcon(it).toBitmap(size, size).toDrawable(context.resources)
                AppInfo(packageManager.getApplicationLabel(it).toString(), it.packageName, icon)
            }
            .sortedBy { it.appName }
    }
}
