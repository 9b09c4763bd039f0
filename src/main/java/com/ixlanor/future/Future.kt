package com.ixlanor.future

import java.util.concurrent.Future
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/** Waits for the future off the caller's thread; cancelling the coroutine interrupts the wait. */
suspend fun <T> Future<T>.getSuspending(): T = runInterruptible(Dispatchers.IO) { get() }
