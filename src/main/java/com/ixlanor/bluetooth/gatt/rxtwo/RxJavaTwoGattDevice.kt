/*
 * Keeps the connection state of one remote device, looked up by address. connect first marks the
 * state Connecting. It then opens a GATT connection, passively when passiveConnect is set, hands
 * the scope and connection to connectFlow and returns the connection. The device lookup and the
 * BondHelper are built once at construction, so both stay tied to the same device object.
 */
package com.ixlanor.bluetooth.gatt.rxtwo

import android.bluetooth.BluetoothGattService
import android.content.Context
import com.ixlanor.bluetooth.util.ConnectionFactory
import kotlinx.coroutines.CoroutineScope

/** A watch reached over GATT: connects, then associates, bonds and discovers services (connectFlow). */
class RxJavaTwoGattDevice(
    private val context: Context,
    val address: String,
    var skipBond: Boolean = false,
    val refreshServices: Boolean = false,
    var onboardingListener: OnboardingListener? = null,
) {
    enum class DeviceState { Disconnected, Connecting, ConnectionEstablished, Bonding, DiscoverServices, Connected }

    interface OnboardingListener {
        fun expectingForegroundDialog(expecting: Boolean)

        suspend fun associateDevice(address: String): Boolean
    }

    fun interface DeviceListener {
        fun onConnected()
    }

    /**
     * getRemoteDevice throws IllegalArgumentException for a malformed address, so construction
     * fails with it.
     */
    private val device = ConnectionFactory.getConnection().getRemoteDevice(address)

    var deviceState = DeviceState.Disconnected
    val bondHelper = BondHelper(context, device)
    var gattServices: List<BluetoothGattService> = emptyList()

    /** Set once a connection got through; later connects then wait for the device passively. */
    var passiveConnect = false
    val deviceListeners = mutableListOf<DeviceListener>()

    suspend fun connect(scope: CoroutineScope): RxJavaTwoGattConnection {
        deviceState = DeviceState.Connecting
        // If the connect throws, the exception reaches the caller and connectFlow is not run.
        val connection = RxJavaTwoGattConnection.connect(context, device, passiveConnect)
        connectFlow(scope, connection)
        return connection
    }
}
