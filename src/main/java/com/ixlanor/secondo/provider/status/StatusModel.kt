package com.ixlanor.secondo.provider.status

/** Something the main screen's status board shows a card for. */
interface StatusModel

/** Bluetooth is off, or the app may not use it: [missingPermissions] are the permissions still to grant. */
data class BluetoothDisabledStatus(val missingPermissions: List<String>) : StatusModel
