/*
 * Hands out the phone's default Bluetooth adapter through one static accessor.
 */
package com.ixlanor.bluetooth.util

import android.bluetooth.BluetoothAdapter

object ConnectionFactory {
    /** The phone's Bluetooth adapter. */
    @Suppress("DEPRECATION")
    fun getConnection(): BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
}
