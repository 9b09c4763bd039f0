/*
 * Offers a button that turns Bluetooth on, first asking for any Bluetooth permissions that the
 * current status reports as missing. With permissions missing, the click goes through
 * PermissionCompat, whose callback starts the multiple-permission request. With none missing, it
 * enables Bluetooth directly. The permission result calls enableBluetooth only when every
 * requested permission was granted.
 */
package com.ixlanor.secondo.screens.status.connection

import android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import com.ixlanor.bluetooth.util.ConnectionFactory
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat
import com.ixlanor.secondo.provider.status.BluetoothDisabledStatus
import com.ixlanor.secondo.screens.status.BaseStatusFragment

class BluetoothDisabledStatusFragment : BaseStatusFragment() {
    /**
     * Created in a property initializer, so it is registered before the fragment is created, as
     * the Activity Result API requires. An empty result map skips the loop and still enables
     * Bluetooth.
     */
    private val bluetoothPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            for (permission in result) {
                if (!permission.value) {
                    return@registerForActivityResult
                }
            }
            enableBluetooth()
        }

    private fun enableBluetooth() {
        if (!ConnectionFactory.getConnection().isEnabled) {
            // From Android 13 the system's enable-Bluetooth screen is started. Older versions call
            // the deprecated enable(), hence the suppression.
            if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                startActivity(Intent(ACTION_REQUEST_ENABLE))
            } else {
                @Suppress("DEPRECATION")
                ConnectionFactory.getConnection().enable()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_status_bluetooth_disabled, container, false)
        // Any status other than BluetoothDisabledStatus makes this cast throw. The list is read
        // once, when the view is built.
        val missingBluetoothPermissions =
            (status as BluetoothDisabledStatus).missingPermissions
        val permissionCompat = PermissionCompat.create(this)
        view.findViewById<Button>(R.id.enable_bluetooth_button).setOnClickListener {
            if (missingBluetoothPermissions.isNotEmpty()) {
                permissionCompat.requestPermissionOrGoToSettings(missingBluetoothPermissions.toTypedArray()) {
                    bluetoothPermissionLauncher.launch(it)
                }
            } else {
                enableBluetooth()
            }
        }

        return view
    }
}
