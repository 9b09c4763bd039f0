/*
 * Directory entry holding its child entries; the full path and its dekHash value are computed once
 * at construction.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.info.dekHash

data class Directory(
    val path: String,
    override val name: String,
    val entries: List<FileEntry>,
) : FileEntry() {
    override val fullPath: String = fullPath(path, name)
    override val isDirectory: Boolean = true
    override val pathHash: UInt = fullPath.dekHash()
}
