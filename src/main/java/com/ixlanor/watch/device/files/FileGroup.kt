/*
 * Bundles WatchFile items under one dir and passes writeSize to the FileType base.
 */
package com.ixlanor.watch.device.files

data class FileGroup(
    override val writeSize: Int,
    val dir: String,
    val files: List<WatchFile>,
) : FileType(writeSize) {
    companion object {
        const val MAX_FILES_IN_GROUP_DEFAULT_VALUE = 1
    }
}
