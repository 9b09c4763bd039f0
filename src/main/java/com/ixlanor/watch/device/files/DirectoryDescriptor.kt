/*
 * Directory entry with no child list and an optional FileResult status (null by default); the full
 * path and hash are derived at construction.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.info.dekHash
import com.ixlanor.watch.device.FileResult

data class DirectoryDescriptor(
    val path: String,
    override val name: String,
    val status: FileResult? = null,
) : FileEntry() {
    override val fullPath: String = fullPath(path, name)
    override val isDirectory: Boolean = true
    override val pathHash: UInt = fullPath.dekHash()
}
