/*
 * Writes a file group to the watch and returns a result per file: the group is registered in
 * current transfers, written under the shared write mutex, then each result is awaited; on
 * failure, removing it from transfers yields the results.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.watch.device.FileResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

internal suspend fun CoroutineScope.writeFileGroupParts(system: WatchFileSystem, fileGroup: FileGroup): Map<WatchFile, FileResult> {
    verbose("WatchStorage") { "Starting file group write with ${fileGroup.files.size} number of files" }

    val transfers = system.currentTransfers
    // Registered before writing, so each file's pending result exists while its parts are sent.
    val transferFiles = transfers.add(fileGroup)
    return try {
        system.writeMutex.withLock {
            system.io.writeFileGroup(fileGroup)
        }

        verbose("WatchStorage") { "All parts written" }

        val results: MutableMap<WatchFile, FileResult> = mutableMapOf()
        for (transferFile in transferFiles) {
            // Each file's transfer result must arrive within 10 seconds
            val result = withTimeout(10_000L) {
                transferFile.value.await()
            }
            results[transferFile.key] = result
        }
        results.toMap()
    } catch (e: TimeoutCancellationException) {
        warn("WatchStorage", throwable = e) { "TimeoutCancellation Exception in write file to directory" }
        transfers.remove(transferFiles, FileResult.OtherTimeout)
    } catch (e: Exception) {
        warn("WatchStorage", throwable = e) { "Exception in write file to directory: $e" }
        transfers.remove(transferFiles, FileResult.OtherException)
    }
}
