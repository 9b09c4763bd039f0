/*
 * Holds either a success value or a failure throwable, with helpers to branch on the case, unwrap
 * to null or an exception, or run side effects while chaining.
 */
package com.ixlanor.watch.utils

public sealed class WatchLibResult<S : Any, F : Throwable> {
    public inline fun fold(
        succeeded: (S) -> Unit,
        failed: (F) -> Unit,
    ) {
        when (this) {
            is Success<S, F> -> succeeded(success)
            is Failure<S, F> -> failed(failure)
        }
    }

    public fun getOrNull(): S? = when (this) {
        is Success<S, F> -> success
        is Failure<S, F> -> null
    }

    /**
     * Throws the stored failure instance itself, so callers can catch its own type.
     */
    @Suppress("TooGenericExceptionThrown")
    @Throws(Exception::class)
    public fun getOrThrow(): S = when (this) {
        is Success<S, F> -> success
        is Failure<S, F> -> throw this.failure
    }

    /**
     * Returns the same instance, so onFailure and onSuccess can be chained and each callback fires
     * only for its own case.
     */
    public fun onFailure(failureClosure: (F) -> Unit): WatchLibResult<S, F> {
        if (this is Failure<S, F>) {
            failureClosure(failure)
        }
        return this
    }

    public fun onSuccess(succeededClosure: (S) -> Unit): WatchLibResult<S, F> {
        if (this is Success<S, F>) {
            succeededClosure(success)
        }
        return this
    }

    public data class Success<S : Any, F : Throwable>(val success: S) : WatchLibResult<S, F>()

    public data class Failure<S : Any, F : Throwable>(val failure: F) : WatchLibResult<S, F>()
}
