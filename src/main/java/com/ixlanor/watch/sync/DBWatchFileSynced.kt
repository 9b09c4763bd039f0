/*
 * Row pairing a device address with a file id.
 */
package com.ixlanor.watch.sync

data class DBWatchFileSynced (
    val device_address: String,
    val file_id: Long
)
