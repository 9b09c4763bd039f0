package com.ixlanor.watch.device.files

/** A file or directory on the watch, known to the watch by the hash of its full path. */
abstract class FileEntry {
    abstract val name: String
    abstract val fullPath: String
    abstract val isDirectory: Boolean
    abstract val pathHash: UInt

    protected fun fullPath(path: String, name: String): String = if (path.endsWith("/")) path + name else "$path/$name"
}
