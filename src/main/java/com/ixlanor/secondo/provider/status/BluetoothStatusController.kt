package com.ixlanor.secondo.provider.status

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.ixlanor.bluetooth.util.ConnectionFactory

/** Shows [BluetoothDisabledStatus] while Bluetooth is off or its permissions are missing. */
class BluetoothStatusController(private val context: Context) : StatusController() {
    init {
        ContextCompat.registerReceiver(context, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = update()
        }, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), ContextCompat.RECEIVER_EXPORTED)
        update()
    }

    override fun update() {
        val missing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                .filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        } else {
            emptyList()
        }
        val enabled = missing.isEmpty() && ConnectionFactory.getConnection().isEnabled
        val status = if (enabled) null else BluetoothDisabledStatus(missing)
        if (status == currentStatusModel) return
        currentStatusModel = status
        statusChangeListener?.onStatusChanged()
    }
}
