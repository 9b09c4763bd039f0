package com.ixlanor.watch.device.files

import com.ixlanor.watch.device.CommandCenter
import com.ixlanor.watch.device.FileResult
import com.ixlanor.watch.device.WatchIO
import com.ixlanor.watch.device.calculateFileGroups
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

/**
 * Writes files to the watch and matches the results the watch reports (by path hash) to the
 * waiting writes. Writes share the watch's receive buffer through the semaphore.
 */
class WatchFileSystem(val io: WatchIO, val commandCenter: CommandCenter) {
    internal val currentTransfers = FileTransfers()
    val writeMutex = Mutex()
    private val semaphore = FileTransferSemaphore()

    suspend fun writeFiles(
        files: List<WatchFile>,
        maxFilesInGroup: Int = FileGroup.MAX_FILES_IN_GROUP_DEFAULT_VALUE,
    ): Map<WatchFile, FileResult> = coroutineScope {
        commandCenter.calculateFileGroups(files, maxFilesInGroup).map { type ->
            async {
                semaphore.acquire(type.writeSize)
                try {
                    when (type) {
                        is FileGroup -> writeFileGroupParts(this@WatchFileSystem, type)
                        is SingleFile -> mapOf(type.file to WatchFileSystemWriteFile(this@WatchFileSystem, type.file)(this))
                    }
                } finally {
                    semaphore.release(type.writeSize)
                }
            }
        }.awaitAll().fold(emptyMap()) { all, results -> all + results }
    }

    /** A file result from the watch: the path hash of the file and its result code. */
    suspend fun onFileResult(pathHash: UInt, code: Int) {
        val entry = currentTransfers.getFileEntry(pathHash) ?: return
        currentTransfers.remove(entry, FileResult.fromCode(code))
    }
}
