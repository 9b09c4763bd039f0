package com.ixlanor.secondo.provider.status

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import com.ixlanor.secondo.KronabyApplication

/** Battery optimisation stops the app in the background, and with it the link to the watch. */
object PowerOptimizationStatus : StatusModel

/** Shows [PowerOptimizationStatus] while the system optimises the app's battery use. */
class PowerOptimizationController : StatusController() {
    private val context: Context get() = KronabyApplication.context

    override fun update() {
        val powerManager = context.getSystemService(PowerManager::class.java)
        val status = if (powerManager.isIgnoringBatteryOptimizations(context.packageName)) null else PowerOptimizationStatus
        if (status == currentStatusModel) return
        currentStatusModel = status
        statusChangeListener?.onStatusChanged()
    }

    /** Asks the user to let the app run unoptimised; the status is read again when the app comes back. */
    @SuppressLint("BatteryLife")
    fun requestIgnorePowerOptimizations() {
        context.startActivity(
            Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
