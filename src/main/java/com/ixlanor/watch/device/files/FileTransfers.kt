/*
 * Tracks in-progress file transfers, mapping each entry to a deferred that callers await for its
 * result. A mutex guards the map, so adds, path-hash lookups and removals from different
 * coroutines don't interleave, and remove completes the deferred.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.logger.warn
import com.ixlanor.watch.device.FileResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class FileTransfers {
    private val mutex = Mutex()
    private val currentTransfers: MutableMap<FileEntry, CompletableDeferred<FileResult>> = mutableMapOf()

    /**
     * Each file is added under its own lock, so the group as a whole isn't registered atomically.
     */
    suspend fun add(fileGroup: FileGroup)  = fileGroup
        .files
        .associateWith { file -> add(file) }

    suspend fun add(entry: FileEntry): CompletableDeferred<FileResult> = mutex.withLock {
        // A duplicate only logs a warning; the put below then replaces the earlier deferred with
        // the new one.
        if (currentTransfers.containsKey(entry)) {
            warn { "File already transferring" }
        }
        val result = CompletableDeferred<FileResult>()
        currentTransfers.put(entry, result)
        result
    }

    /**
     * Scans the tracked entries and returns the first whose path hash matches, or null when none
     * does.
     */
    suspend fun getFileEntry(pathHash: UInt): FileEntry? = mutex.withLock {
        var ret: FileEntry? = null
        val it = currentTransfers.entries.iterator()
        while(it.hasNext()) {
            val file = it.next()
            if (file.key.pathHash == pathHash) {
                ret = file.key
                break
            }
        }
        ret
    }

    suspend fun remove(entry: FileEntry, result: FileResult) = mutex.withLock {
        // An untracked entry completes nothing, yet the given result is still returned.
        currentTransfers[entry]?.complete(result)
        currentTransfers.remove(entry)
        result
    }

    suspend fun remove(files: Map<WatchFile, CompletableDeferred<FileResult>>, result: FileResult) = files
        .mapValues { file -> remove(file.key, result) }
        .toMap()
}
