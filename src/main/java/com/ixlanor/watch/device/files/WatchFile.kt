package com.ixlanor.watch.device.files

import com.ixlanor.info.dekHash

class WatchFile(
    val directory: String,
    override val name: String,
    val bytes: ByteArray,
    val modifiedTimestamp: Int? = null,
) : FileEntry() {
    override val fullPath: String = fullPath(directory, name)
    override val isDirectory: Boolean = false
    override val pathHash: UInt = fullPath.dekHash()

    /** The file's row in a file_group command: name, data and, when known, the modified time. */
    fun toList(): List<Any> = listOfNotNull(name, bytes, modifiedTimestamp)
}
