/*
 * Checks retryWithExponentialBackoff on virtual time, both retrying until success and giving up
 * after maxAttempts. Main is set to a StandardTestDispatcher on the test's scheduler, so delays
 * pass at once and testScheduler.currentTime shows when each attempt ran.
 */
package com.ixlanor.watch.utils

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RetryUtilsTest {
    /**
     * Each test replaces Main, so it is reset after every test.
     */
    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun retriesWithDoublingDelayUntilSuccess() = runTest {
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        val attemptTimes = mutableListOf<Long>()

        val result = RetryUtils.retryWithExponentialBackoff("job", this, baseDelay = 1.seconds) {
            attemptTimes += testScheduler.currentTime
            if (attemptTimes.size < 4) Result.failure(IllegalStateException()) else Result.success("done")
        }

        assertEquals("done", result.getOrNull())
        // Attempts run at 0, 0, 1000 and 3000 ms: the first retry is immediate, then the waits of
        // 1 s and 2 s double from baseDelay.
        assertEquals(listOf(0L, 0L, 1000L, 3000L), attemptTimes)
    }

    @Test
    fun givesUpAfterMaxAttempts() = runTest {
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        var attempts = 0

        // With maxAttempts 3, the attempts run at 0, 0 and 1000 ms.
        val result = RetryUtils.retryWithExponentialBackoff<Unit>("job2", this, maxAttempts = 3, baseDelay = 1.seconds) {
            attempts++
            Result.failure(IllegalStateException())
        }

        assertEquals(3, attempts)
        assertEquals(true, result.isFailure)
        // The failure is told at once after the last attempt, with no backoff after it.
        assertEquals(1000L, testScheduler.currentTime)
    }
}
