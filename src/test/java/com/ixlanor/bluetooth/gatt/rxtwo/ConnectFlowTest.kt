/*
 * Connects RxJavaTwoGattDevice to a bonded device under Robolectric. The device's shadow answers
 * the GATT connection by offering one service and reporting the link as up. The test then checks
 * the device state, the discovered services, passiveConnect and the listener call.
 */
package com.ixlanor.bluetooth.gatt.rxtwo

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import com.ixlanor.bluetooth.util.ConnectionFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ConnectFlowTest {
    @Test
    fun connectsABondedWatchAndDiscoversItsServices() = runBlocking {
        val address = "AA:BB:CC:DD:EE:01"
        val service = BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val shadowDevice = shadowOf(ConnectionFactory.getConnection().getRemoteDevice(address))
        shadowDevice.setBondState(BluetoothDevice.BOND_BONDED)
        // The interceptor runs when a GATT connection is opened to this device. It adds the
        // service before it reports the connection, so the service is there to be discovered.
        shadowDevice.setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).notifyConnection(address)
        }
        var connected = false
        val watch = RxJavaTwoGattDevice(RuntimeEnvironment.getApplication(), address)
        watch.deviceListeners += RxJavaTwoGattDevice.DeviceListener { connected = true }

        watch.connect(this)

        assertEquals(RxJavaTwoGattDevice.DeviceState.Connected, watch.deviceState)
        assertEquals(listOf(service.uuid), watch.gattServices.map { it.uuid })
        // The connection comes from an already bonded device.
        assertTrue(watch.passiveConnect)
        assertTrue(connected)
    }
}
