package com.ixlanor.watch.device.files

/** A unit of file writing: a group sent in one command, or a single file sent in parts. */
sealed class FileType(open val writeSize: Int)

data class SingleFile(override val writeSize: Int, val file: WatchFile) : FileType(writeSize)
