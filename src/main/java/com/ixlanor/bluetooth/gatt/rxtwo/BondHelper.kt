/*
 * Bonds one BluetoothDevice and suspends until the system broadcasts the outcome. bond returns
 * AlreadyInState at once for a device that is already bonded. Otherwise it registers a bond-state
 * receiver before calling createBond, so an early broadcast cannot be missed. It then awaits a
 * deferred that the receiver completes. The receiver is unregistered in finally, so this happens
 * whether the await returns, createBond refuses or the coroutine is cancelled.
 */
package com.ixlanor.bluetooth.gatt.rxtwo

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.CompletableDeferred

/** Bonds with a device and waits for the system to report the new bond state. */
@SuppressLint("MissingPermission")
class BondHelper(private val context: Context, private val device: BluetoothDevice) {
    enum class Result { AlreadyInState, Success, Failed }

    suspend fun bond(): Result {
        if (device.bondState == BluetoothDevice.BOND_BONDED) return Result.AlreadyInState

        val result = CompletableDeferred<Result>()
        val receiver = object : BroadcastReceiver() {
            @Suppress("DEPRECATION")
            override fun onReceive(context: Context, intent: Intent) {
                val bonding = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                // Bond broadcasts are system-wide, so a change for any other device, or one
                // without a device extra, is ignored.
                if (bonding?.address != device.address) return
                // A missing state extra counts as BOND_NONE and so reads as failure; BOND_BONDING
                // matches neither branch, so the wait goes on.
                when (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)) {
                    BluetoothDevice.BOND_BONDED -> result.complete(Result.Success)
                    BluetoothDevice.BOND_NONE -> result.complete(Result.Failed)
                }
            }
        }
        context.registerReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
        return try {
            if (device.createBond()) result.await() else Result.Failed
        } finally {
            context.unregisterReceiver(receiver)
        }
    }
}
