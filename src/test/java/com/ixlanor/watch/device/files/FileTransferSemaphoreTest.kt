/*
 * Checks that a FileTransferSemaphore waiter cancelled while it is suspended for space takes
 * nothing when space is released later.
 */
package com.ixlanor.watch.device.files

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class FileTransferSemaphoreTest {
    // A transfer stopped while it waits for buffer space takes none of the space released later.
    @Test fun aCancelledWaiterLeavesTheSpaceFree() = runTest {
        // Capacity is 512, and the first acquire takes all of it.
        val semaphore = FileTransferSemaphore(512)
        semaphore.acquire(512)
        val waiter = launch { semaphore.acquire(300) }
        // Runs the waiter until it suspends for its 300; without this it would be cancelled before
        // it ever waited.
        runCurrent()
        waiter.cancelAndJoin()

        semaphore.release(512)
        // All 512 are free again; a waiter still counted would have left 212.
        assertEquals(512, semaphore.currentSpaceLeft)
    }
}
