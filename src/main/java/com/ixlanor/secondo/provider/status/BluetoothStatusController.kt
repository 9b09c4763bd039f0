/*
 * Decides whether Bluetooth can be used. On API 31 and up, it first checks the scan and connect
 * runtime permissions, then asks ConnectionFactory whether the adapter is enabled, and publishes a
 * BluetoothDisabledStatus that carries the missing permissions. Setting a listener also swaps in a
 * receiver for adapter state broadcasts, and each broadcast runs update().
 */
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
import com.ixlanor.secondo.KronabyApplication

/** Shows [BluetoothDisabledStatus] while Bluetooth is off or its permissions are missing. */
class BluetoothStatusController : StatusController() {
    private val context: Context get() = KronabyApplication.context
    private var receiver: BroadcastReceiver? = null

    // Bluetooth's state is followed while someone listens.
    override var statusChangeListener: StatusChangeListener?
        get() = super.statusChangeListener
        set(value) {
            super.statusChangeListener = value
            // The previous receiver is unregistered before a new one is created, so reassigning
            // the listener never leaves two receivers registered, and a null listener leaves none.
            receiver?.let { context.unregisterReceiver(it) }
            receiver = value?.let {
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) = update()
                }.also { ContextCompat.registerReceiver(context, it, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), ContextCompat.RECEIVER_EXPORTED) }
            }
        }

    override fun update() {
        val missing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                .filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        } else {
            // Below API 31 these permissions are not runtime grants, so only the adapter state
            // decides.
            emptyList()
        }
        // The adapter is queried only when no permission is missing. For example, with only
        // BLUETOOTH_CONNECT denied, the status lists that one permission even if Bluetooth is on.
        val enabled = missing.isEmpty() && ConnectionFactory.getConnection().isEnabled
        val status = if (enabled) null else BluetoothDisabledStatus(missing)
        // BluetoothDisabledStatus is a data class, so repeated broadcasts with the same
        // permissions and adapter state do not notify again.
        if (status == currentStatusModel) return
        currentStatusModel = status
        statusChangeListener?.onStatusChanged()
    }
}
