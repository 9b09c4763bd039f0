/*
 * Wraps one file-to-deferred map entry and suspends until that entry's deferred yields the file's
 * FileResult.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.watch.device.FileResult
import kotlinx.coroutines.CompletableDeferred

private class WatchFileSystemWriteFileGroupEntry(private val input: Map.Entry<WatchFile, CompletableDeferred<FileResult>>) {
    suspend operator fun invoke(): FileResult = input.value.await()
}
