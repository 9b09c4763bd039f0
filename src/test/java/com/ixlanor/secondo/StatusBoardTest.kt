package com.ixlanor.secondo

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixlanor.secondo.screens.MainActivity
import com.ixlanor.secondo.screens.status.connection.BluetoothDisabledStatusFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's status board shows the Bluetooth-off card while Bluetooth is off. */
@RunWith(RobolectricTestRunner::class)
class StatusBoardTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun setBluetooth(enabled: Boolean) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (enabled) adapter.enable() else adapter.disable()
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun bluetoothOffCardShowsAndGoes() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        setBluetooth(true)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            fun card() = run {
                var fragment: Any? = null
                scenario.onActivity { fragment = it.supportFragmentManager.findFragmentById(R.id.status_container) }
                fragment
            }
            assertNull(card())
            setBluetooth(false)
            assertTrue(card() is BluetoothDisabledStatusFragment)
            scenario.onActivity { assertNotNull(it.findViewById(R.id.enable_bluetooth_button)) }
            setBluetooth(true)
            assertNull(card())
        }
    }
}
