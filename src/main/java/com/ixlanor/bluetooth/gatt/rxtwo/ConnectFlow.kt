/*
 * Drives an already-open GATT connection through association, bonding and service discovery,
 * advancing the device's deviceState at each stage. Unless skipBond is set, an onboarding listener
 * may veto association, which disconnects and ends the flow early. Discovered services are stored
 * in gattServices before listeners hear onConnected.
 */
package com.ixlanor.bluetooth.gatt.rxtwo

import com.ixlanor.bluetooth.gatt.rxtwo.RxJavaTwoGattDevice.DeviceState
import com.ixlanor.logger.debug
import com.ixlanor.logger.verbose
import kotlinx.coroutines.CoroutineScope

internal suspend fun RxJavaTwoGattDevice.connectFlow(scope: CoroutineScope, connection: RxJavaTwoGattConnection) {
    deviceState = DeviceState.ConnectionEstablished
    // Any exception ends the flow and propagates to the caller, leaving deviceState at the step that failed and
    // listeners not notified.
    if (skipBond) {
        scope.debug(tag = connection.tag, message = "Skip bond", forceLog = true)
        if (refreshServices) {
            scope.debug(tag = connection.tag, message = "Refresh services", forceLog = true)
            connection.refreshServices()
        }
    } else {
        onboardingListener?.expectingForegroundDialog(true)
        // With no onboarding listener, association counts as granted and bonding proceeds.
        val associated = onboardingListener?.associateDevice(address) ?: true
        scope.debug(tag = connection.tag, message = "Association: $associated", forceLog = true)
        if (!associated) {
            onboardingListener?.expectingForegroundDialog(false)
            // An early return here leaves deviceState at ConnectionEstablished, and no listener is
            // told of the connection.
            connection.disconnect()
            return
        }

        // Bonding
        deviceState = DeviceState.Bonding
        val bondResult = bondHelper.bond()
        scope.debug(tag = connection.tag, message = "Bond result: $bondResult", forceLog = true)
        when (bondResult) {
            BondHelper.Result.AlreadyInState -> {
                /* Do nothing */
            }
            BondHelper.Result.Success -> connection.refreshServices()
            // Storing the failure in skipBond means a later run of this flow on the same device
            // skips association and bonding.
            BondHelper.Result.Failed -> skipBond = true
        }
        onboardingListener?.expectingForegroundDialog(false)
    }

    // Service discovery
    deviceState = DeviceState.DiscoverServices
    gattServices = connection.discoverServices()
    scope.verbose("Services found ${gattServices.map { "\n${it.uuid}" }}")
    scope.debug(tag = connection.tag, message = "Services amount: ${gattServices.size}", forceLog = true)

    deviceState = DeviceState.Connected
    // passiveConnect is set only after discovery has finished and deviceState is Connected.
    passiveConnect = true
    deviceListeners.forEach {
        it.onConnected()
    }
}
