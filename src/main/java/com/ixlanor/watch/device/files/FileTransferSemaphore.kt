/*
 * Limits bytes in flight to maxBufferSize: callers acquire space before a transfer and release it
 * afterwards. A Mutex guards currentSpace and the waiting queue, while waiters suspend on a
 * CompletableDeferred outside the lock. Release returns space and hands it straight to queued
 * waiters that fit.
 */
package com.ixlanor.watch.device.files

import com.ixlanor.logger.debug
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.math.min

class FileTransferSemaphore(
    private val maxBufferSize: Int = 512,
) {
    init {
        debug { "FileTransferSemaphore(maxBufferSize: $maxBufferSize)" }
    }

    private val mutex = Mutex()
    private var currentSpace = maxBufferSize
    private val queue = arrayListOf<QueueEntry>()

    val currentSpaceLeft get() = currentSpace

    // Takes the space right away if available, otherwise waits (outside the lock) until release() grants it.
    suspend fun acquire(size: Int) {
        // Requests are capped at maxBufferSize, so asking for 1000 with the default 512 takes 512
        // and can still be granted.
        val s = min(maxBufferSize, size)
        val q = mutex.withLock {
            if (currentSpace >= s) {
                currentSpace -= s
                return
            } else {
                val q = QueueEntry(s, CompletableDeferred())
                queue.add(q)
                q
            }
        }
        try {
            q.deferred.await()
        } catch (e: CancellationException) {
            withContext(NonCancellable) {
                // If release() already granted the space before the cancellation, the entry is
                // gone from the queue, so that space is given back.
                val removed = mutex.withLock { queue.remove(q) }
                if (!removed) release(q.size)
            }
            throw e
        }
    }

    suspend fun release(size: Int): Int {
        val s = min(maxBufferSize, size)
        val queueEntriesToSignal = ArrayList<QueueEntry>()
        mutex.withLock {
            currentSpace += s
            if (currentSpace > maxBufferSize) currentSpace = maxBufferSize
            // Entries are scanned in queue order, but ones that don't fit are skipped, so a
            // smaller later waiter can go ahead of a larger earlier one.
            queue.forEach { entry ->
                if (currentSpace >= entry.size) {
                    currentSpace -= entry.size
                    queueEntriesToSignal.add(entry)
                }
            }
            queueEntriesToSignal.forEach { queue.remove(it) }
        }
        queueEntriesToSignal.forEach { it.deferred.complete(Unit) }
        return queueEntriesToSignal.size
    }

    data class QueueEntry(val size: Int, val deferred: CompletableDeferred<Unit>)
}
