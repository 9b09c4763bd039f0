package com.ixlanor.secondo.utils

import android.companion.AssociationRequest
import android.companion.BluetoothDeviceFilter
import android.companion.CompanionDeviceManager
import android.content.Context
import android.content.IntentSender
import android.os.Build

/** The watch's association with the phone through the system's companion device manager. */
object CompanionDeviceUtils {
    private fun manager(context: Context): CompanionDeviceManager? = context.getSystemService(CompanionDeviceManager::class.java)

    /** True when this app has a device associated. */
    fun hasAssociatedDevice(context: Context): Boolean {
        val manager = manager(context) ?: return false
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            manager.myAssociations.isNotEmpty()
        } else {
            @Suppress("DEPRECATION")
            manager.associations.isNotEmpty()
        }
    }

    /** Asks the system to associate the watch at this Bluetooth address; onDeviceFound gets the system's dialog to start. */
    fun associateDevice(context: Context?, address: String, onDeviceFound: (IntentSender, CharSequence?) -> Unit) {
        val manager = context?.let(::manager) ?: return
        val request = AssociationRequest.Builder()
            .addDeviceFilter(BluetoothDeviceFilter.Builder().setAddress(address).build())
            .setSingleDevice(true)
            .build()
        @Suppress("DEPRECATION")
        manager.associate(request, object : CompanionDeviceManager.Callback() {
            override fun onDeviceFound(chooserLauncher: IntentSender) = onDeviceFound(chooserLauncher, null)
            override fun onFailure(error: CharSequence?) = Unit
        }, null)
    }
}
