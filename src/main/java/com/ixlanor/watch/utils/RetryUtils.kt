/*
 * Retries a suspending operation that returns a Result, with exponentially growing delays and an
 * optional wait for the network. Each run is an async job in the caller's scope, kept in a shared
 * map by key so that a later call with the same key cancels it, and the entry is removed once the
 * job yields its result.
 */
package com.ixlanor.watch.utils

import com.ixlanor.logger.debug
import com.ixlanor.watch.ServiceLocator
import io.ktor.util.collections.ConcurrentMap
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

public object RetryUtils {
    private val jobMap: ConcurrentMap<String, Deferred<Result<Any?>>> = ConcurrentMap()

    public suspend fun <T> retryWithExponentialBackoff(
        jobKey: String,
        scope: CoroutineScope,
        maxAttempts: Int = 10,
        baseDelay: Duration = 2.minutes,
        requireNetwork: Boolean = false,
        function: suspend () -> Result<T>,
    ): Result<T> {
        // Cancels any job still running under this key, so that job's caller fails its await with
        // a CancellationException.
        jobMap[jobKey]?.cancel()

        // Exponential backoff: no delay on the first attempt, then baseDelay * 2^(attempt - 1)
        val calculateDelay = { attempt: Int ->
            when (attempt) {
                0 -> Duration.ZERO
                else -> {
                    // The first failure (attempt 0) is retried at once; with the default 2
                    // minutes, attempt 1 waits 2 minutes and attempt 3 waits 2 * 4 = 8 minutes.
                    val result = (1L shl (attempt - 1)).toDouble()
                    if (result == result.roundToInt().toDouble()) {
                        baseDelay * result.roundToInt()
                    } else {
                        baseDelay * result
                    }
                }
            }
        }

        val deferred = scope.async(Dispatchers.Main) {
            var attempt = 0
            var result: Result<T>? = null
            // At least one attempt runs even when maxAttempts is zero or negative, and the loop
            // stops at the first success.
            while ((attempt == 0 || attempt < maxAttempts) &&
                (result == null || result.isFailure)
            ) {
                if (!coroutineContext.isActive) throw CancellationException("Operation was canceled")

                var errorResult: Exception? = null
                try {
                    debug { "Tries to run $jobKey with attempt: $attempt / $maxAttempts" }
                    result = function()
                    // A failure Result becomes an exception so it takes the same retry path as a
                    // thrown one; if every attempt throws, result stays null and the max-retries
                    // failure below is returned.
                    if (result.isFailure) throw Exception("Retry failed")
                } catch (e: Exception) {
                    errorResult = e
                }
                // No delay or network wait follows the last allowed attempt.
                errorResult?.takeIf { attempt + 1 < maxAttempts }?.let { e ->
                    val delayTime = calculateDelay(attempt)
                    debug(throwable = e) { "Failed job($jobKey), retry again in: $delayTime" }
                    delay(delayTime)

                    if (requireNetwork && !ServiceLocator.networkBackend.isAvailable()) {
                        debug { "Network is missing, retry job($jobKey) when available again" }
                        // If the network stays unavailable past the timeout, the loop retries
                        // anyway rather than giving up.
                        withTimeoutOrNull(5.hours) {
                            ServiceLocator.networkBackend.awaitAvailable()
                            debug { "Network available, retrying job($jobKey)" }
                        }
                    }
                }
                attempt++
            }
            result ?: Result.failure(Exception("Max retries reached - jobKey: $jobKey"))
        }

        @Suppress("UNCHECKED_CAST")
        jobMap[jobKey] = deferred as Deferred<Result<Any?>>
        return deferred.await().also { jobMap.remove(jobKey) } as Result<T>
    }
}
