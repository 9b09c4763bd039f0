/*
 * Query result row of file details, in which device_address may be null.
 */
package com.ixlanor.watch.sync

data class GetFilesOnWatches (
    val device_address: String?,
    val directory: String,
    val name: String,
    val hash: String,
    val size: Int
)
