package com.ixlanor.watch.device

/** The link to a watch: a read sends a command and returns the watch's reply, a write only sends. */
interface WatchBackend {
    suspend fun read(bytes: ByteArray): ByteArray?

    suspend fun write(bytes: ByteArray)

    fun getDeviceName(): String

    /** The watch's Bluetooth address. */
    val address: String
}
