/*
 * Sends one WatchFile to the watch and returns its FileResult. The file is first registered in
 * currentTransfers, which returns an awaitable. Then, while holding writeMutex, its bytes go
 * through io.writeFilePart, either in one call or in chunks sized by
 * calculateMaxBytesOfDataInFilePart. The call then waits up to ten seconds for the awaitable. On a
 * timeout or any failure, the file is removed from currentTransfers with an OtherTimeout or
 * OtherException result.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.logger.verbose
import com.ixlanor.logger.warn
import com.ixlanor.watch.device.FileResult
import com.ixlanor.watch.device.calculateMaxBytesOfDataInFilePart
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal class WatchFileSystemWriteFile(private val system: WatchFileSystem, private val file: WatchFile) {

    @Suppress("TooGenericExceptionCaught")
    suspend operator fun invoke(scope: CoroutineScope): FileResult {
        // The awaitable is checked before each part is sent and awaited after all writes.
        val transferAwaitable = system.currentTransfers.add(file)
        var offset = 0

        try {
            system.writeMutex.withLock {
                val maxBytesOfDataInFilePart = system.commandCenter.calculateMaxBytesOfDataInFilePart(
                    file.fullPath, file.bytes.size, file.modifiedTimestamp,
                )
                // A file of exactly the maximum size also takes this path as a single window; for
                // example, 10 bytes with a maximum of 4 give parts of 4, 4 and 2 bytes, because
                // partial windows are kept, at offsets 0, 4 and 8.
                if (file.bytes.size >= maxBytesOfDataInFilePart) {
                    val partiallyData: List<List<Byte>> =
                        file.bytes.toList().windowed(maxBytesOfDataInFilePart, maxBytesOfDataInFilePart, true)
                    partiallyData.forEach { byteArray ->
                        // Remaining parts are skipped once the transfer has already finished
                        if (transferAwaitable.isCancelled || transferAwaitable.isCompleted) { return@forEach }
                        system.io.writeFilePart(file.fullPath, byteArray.toByteArray(), offset, file.bytes.size, file.modifiedTimestamp)
                        // The offset advances by the size of each part sent, so every part carries
                        // its position in the file.
                        offset += byteArray.size
                    }
                } else {
                    system.io.writeFilePart(file.fullPath, file.bytes, offset, file.bytes.size, file.modifiedTimestamp)
                }
            }

            scope.verbose(tag = "WatchStorage") { "All parts written" }
            return withTimeout(10_000L) {
                transferAwaitable.await()
            }
        } catch (e: TimeoutCancellationException) {
            scope.warn(tag = "WatchStorage", throwable = e) { "TimeoutCancellation Exception in write file to directory" }
            return system.currentTransfers.remove(file, FileResult.OtherTimeout)
        } catch (e: CancellationException) {
            // NonCancellable lets the removal suspend and finish even though this coroutine is
            // already cancelled; the cancellation is then rethrown.
            withContext(NonCancellable) { system.currentTransfers.remove(file, FileResult.OtherException) }
            throw e
        } catch (e: Exception) {
            scope.warn(tag = "WatchStorage", throwable = e) { "Exception in write file to directory" }
            return system.currentTransfers.remove(file, FileResult.OtherException)
        }
    }
}
