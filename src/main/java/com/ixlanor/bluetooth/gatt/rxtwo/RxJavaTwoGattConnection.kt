/*
 * Wraps a BluetoothGatt so that connecting and service discovery can be awaited. The constructor
 * is private, so instances come only from connect. connect opens an LE link with the object's own
 * callback and returns once that callback reports STATE_CONNECTED. The callback and the methods
 * share two deferreds. connected is completed once. discovery is replaced on each discoverServices
 * call. A disconnect fails both deferreds with an IOException that carries the status code.
 */
package com.ixlanor.bluetooth.gatt.rxtwo

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import java.io.IOException

/** An open GATT connection to a device, with its callbacks turned into suspending calls. */
@SuppressLint("MissingPermission")
class RxJavaTwoGattConnection private constructor(val tag: String) {
    /**
     * Set by connect right after construction and before the instance is returned.
     */
    private lateinit var gatt: BluetoothGatt
    private val connected = CompletableDeferred<Unit>()
    /**
     * Holds only the latest call's deferred; onServicesDiscovered completes that one alone.
     */
    private var discovery: CompletableDeferred<Int>? = null

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            when (newState) {
                // complete on a finished deferred returns false, so repeated connect or disconnect
                // events after the first leave connected unchanged.
                BluetoothProfile.STATE_CONNECTED -> connected.complete(Unit)
                BluetoothProfile.STATE_DISCONNECTED -> {
                    val e = IOException("Disconnected, status $status")
                    connected.completeExceptionally(e)
                    discovery?.completeExceptionally(e)
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            discovery?.complete(status)
        }
    }

    suspend fun discoverServices(): List<BluetoothGattService> {
        // The deferred is stored before discovery starts, so a callback that arrives at once still
        // finds it.
        val done = CompletableDeferred<Int>().also { discovery = it }
        if (!gatt.discoverServices()) throw IOException("Service discovery did not start")
        val status = done.await()
        if (status != BluetoothGatt.GATT_SUCCESS) throw IOException("Service discovery failed, status $status")
        return gatt.services
    }

    /** Drops the system's cache of the device's services, so the next discovery reads them anew. */
    suspend fun refreshServices() {
        // Goes through reflection because BluetoothGatt declares no public refresh method; if the
        // lookup fails, getMethod throws NoSuchMethodException.
        gatt.javaClass.getMethod("refresh").invoke(gatt)
    }

    fun disconnect() {
        gatt.disconnect()
        gatt.close()
    }

    companion object {
        /** Connects over LE; a passive connect waits until the device is in range. */
        suspend fun connect(context: Context, device: BluetoothDevice, passive: Boolean): RxJavaTwoGattConnection {
            val connection = RxJavaTwoGattConnection(device.address)
            connection.gatt = device.connectGatt(context, passive, connection.callback, BluetoothDevice.TRANSPORT_LE)
            try {
                connection.connected.await()
            } catch (e: Throwable) {
                // Closing here releases the client on failure or cancellation, before the error is
                // rethrown to the caller.
                connection.gatt.close()
                throw e
            }
            return connection
        }
    }
}
